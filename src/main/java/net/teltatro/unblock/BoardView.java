/*
 * Draws a 4-by-5 sliding-block board and its pieces, turns drag gestures into recorded moves, and
 * plays moves back. Touch input is handled only in mode 0. A press picks the piece under the
 * finger, and moves slide it along one axis within limits from game.slideUntilBlocked. Release
 * snaps it to the nearest cell, updates the occupancy grid in game and appends a Move. Mode 1
 * walks through game.moves for the demo screen, through stepForward, stepBackward and replayAll or
 * toggleReplay's 500 ms Timer, and counts back-to-back moves of one piece as a single step. Mode 2
 * plays a loaded solution list on a Timer, and step counts and game-over scores go out as Messages
 * to the activity handlers.
 */
package net.teltatro.unblock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

public class BoardView extends View {
	/**
	 * Piece being dragged; set on ACTION_DOWN from pieces at selectedIndex and read again on
	 * ACTION_UP.
	 */
	private Piece selectedPiece;
	GameBoard game;

	private Bitmap bitmap = null;
	private float scale;
	private NinePatchDrawable boardDrawable;
	private NinePatchDrawable singleCellDrawable;
	private NinePatchDrawable squareDrawable;
	private NinePatchDrawable horizontalDrawable;

	private NinePatchDrawable verticalDrawable;
	private boolean drawablesLoaded;

	private boolean dragging;
	private float touchStartX;

	private float touchStartY;

	/**
	 * Index into pieces of the dragged piece, -1 when none; onDraw draws that piece at dragX/dragY
	 * instead of at its cell.
	 */
	private int selectedIndex;

	/**
	 * Top-left pixel of the dragged piece, -1 while not dragging; kept within dragMinX..dragMaxX
	 * or dragMinY..dragMaxY.
	 */
	private int dragX;
	private int dragY;
	private int boardWidth;
	private int boardHeight;
	private int boardLeft;
	private int boardTop;

	private int boardRight;
	private int boardBottom;
	private int cellSize;
	/**
	 * 0 until a drag picks an axis, then 1 left, 2 right, 3 up, 4 down; the same codes are stored
	 * in the recorded Move.
	 */
	private int dragDirection;

	/**
	 * Pixel limits for dragX/dragY, computed once per drag from how far the piece can slide each
	 * way.
	 */
	private int dragMinX;
	private int dragMaxX;
	private int dragMinY;
	private int dragMaxY;

	private Move pendingMove;
	/**
	 * Demo counters: stepCount counts moves but merges back-to-back moves of one piece,
	 * lastPieceIndex is the piece of the latest applied move (-1 before any), and stepPosition is
	 * the index in game.moves of the last applied move (-1 at the start).
	 */
	int stepCount;
	int lastPieceIndex;
	int stepPosition;
	/**
	 * Index into solution of the last move played in mode 2, -1 when none.
	 */
	int replayPosition;
	private Context context;
	/**
	 * 0 for normal play, 1 for the demo screen, 2 while a loaded solution plays; touches are
	 * ignored in 1 and 2, and sendStepCount picks its target by it.
	 */
	int mode;
	/**
	 * 1 while the demo auto-replay Timer runs, else 0; stepForward, stepBackward and replayAll do
	 * nothing while it is 1.
	 */
	int replayState;
	ArrayList<Move> solution;
	ArrayList<Piece> pieces;
	private Handler handler;
	Timer replayTimer;
	private boolean soundOn;
	/**
	 * Static, so occupancy updates are serialized across every BoardView and across the UI and
	 * Timer threads.
	 */
	private static Object lock = new Object();
	private LevelDatabase solutionStore;

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.scale = 1.0f;
		this.selectedIndex = -1;
		this.dragging = false;
		this.touchStartX = 0.0f;
		this.touchStartY = 0.0f;
		this.dragDirection = 0;
		this.dragMinX = 0;
		this.dragMaxX = 0;
		this.dragMinY = 0;
		this.dragMaxY = 0;

		this.drawablesLoaded = false;

		this.dragX = -1;
		this.dragY = -1;

		stepCount = 0;
		lastPieceIndex = -1;
		stepPosition = -1;
		replayPosition = -1;

		this.context = context;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Read once here, so a later change of the preference affects only views created
		// afterwards.
		this.soundOn = prefs.getBoolean("sound_onoff", true);

		this.replayState = 0;

		if (solutionStore == null)
			solutionStore = LevelDatabase.getInstance(context);

		handler = new BoardRefreshHandler(this);

	}

	/**
	 * 演示模式下自动走下一步，走完后结束演示
	 * 
	 * @param view
	 */
	static void playNextDemoStep(BoardView view) {
		// replayState 0 means replay was switched off, so the timer is stopped instead of playing
		// another move.
		if (view.replayState == 0) {
			view.stopReplay();
		} else if (view.stepPosition == view.game.moves.size() - 1) {
			view.stopReplay();
		} else {
			view.stepPosition++;
			Move move = view.game.moves.get(view.stepPosition);
			Piece piece = view.pieces.get(move.getPieceId());
			piece.move(move.getDirection(), move.getDistance());
			// postInvalidate can be called from any thread, such as a Timer thread; only the piece
			// position changes here, not the occupancy grid in game.
			view.postInvalidate();
			view.playSound(0);
			// Back-to-back moves of one piece count as one step: moves by pieces 3, 3, 5 give
			// stepCount 2.
			if (move.getPieceId() != view.lastPieceIndex)
				view.stepCount++;
			view.sendStepCount(view.stepCount);
			view.lastPieceIndex = move.getPieceId();
		}
	}

	/**
	 * 按加载的解法自动走下一步，走完后清除解法
	 * 
	 * @param view
	 */
	static void playNextSolutionMove(BoardView view) {
		// Precondition: solution is non-null and has a move after replayPosition; the counters are
		// reset below once the last move has been played.
		view.replayPosition++;
		Move move = view.solution.get(view.replayPosition);
		Piece piece = view.pieces.get(move.getPieceId());
		// The piece's cells are cleared before the move and marked after it, so the grid in game
		// matches the new position.
		view.setPieceOccupied(piece, false);
		piece.move(move.getDirection(), move.getDistance());
		view.setPieceOccupied(piece, true);
		// Played moves are appended to game.moves, so they count toward the score and can be
		// undone like player moves.
		view.game.moves.add(move);
		view.postInvalidate();
		// Winning position: the 2x2 piece at row value 1 and col value 3, which by the pixel
		// mapping covers the middle two columns of the bottom two cell rows.
		if (piece.getShape() == 4 && piece.getRow() == 1
				&& piece.getCol() == 3) {
			view.playSound(1);
			int score = view.computeScore();
			view.recordBestSteps(score);
			notifyGameOver(score);
		} else {
			view.playSound(0);
		}
		view.sendStepCount(view.game.countSteps());
		// After the final move the timer stops and the view returns to mode 0, so touch input
		// works again.
		if (view.replayPosition == view.solution.size() - 1) {
			if (view.replayTimer != null)
				view.replayTimer.cancel();
			view.replayPosition = -1;
			view.solution = null;
			view.mode = 0;
		}
	}

	/**
	 * Marks or clears in game every cell the piece covers: shape 2 spans col and col+1, shape 3
	 * spans row and row+1, shape 4 a 2x2 block; other shapes change nothing.
	 */
	final void setPieceOccupied(Piece piece, boolean flag) {
		synchronized (lock) {
			switch (piece.getShape()) {
			case 1:
				game.setCell(piece.getRow(), piece.getCol(), flag);
				break;

			case 2:
				game.setCell(piece.getRow(), piece.getCol(), flag);
				game.setCell(piece.getRow(), piece.getCol() + 1, flag);
				break;

			case 3:
				game.setCell(piece.getRow(), piece.getCol(), flag);
				game.setCell(piece.getRow() + 1, piece.getCol(), flag);
				break;

			case 4:
				game.setCell(piece.getRow(), piece.getCol(), flag);
				game.setCell(piece.getRow() + 1, piece.getCol(), flag);
				game.setCell(piece.getRow(), piece.getCol() + 1, flag);
				game.setCell(piece.getRow() + 1, piece.getCol() + 1, flag);
				break;
			}
		}
	}

	/**
	 * 播放声音
	 * 
	 * @param soundIndex
	 */
	void playSound(int soundIndex) {
		// 0 plays touch.ogg, 1 finish.ogg, 3 change.ogg; 2 and any other value play nothing, and
		// nothing plays when soundOn is false.
		switch (soundIndex) {
		case 0:
			if (soundOn)
				game.soundPlayer.play("touch.ogg");
			break;

		case 1:
			if (soundOn)
				game.soundPlayer.play("finish.ogg");
			break;

		case 2:
		default:
			break;

		case 3:
			if (soundOn)
				game.soundPlayer.play("change.ogg");
			break;

		}
	}

	/**
	 * Saves the moves when the level has no best count yet (0) or this run used fewer steps;
	 * errors are printed and ignored, and score is returned unchanged either way.
	 */
	final int recordBestSteps(int score) {
		try {
			int bestMoves = game.getBestMovesFor(game.chapter, game.stage);
			// countSteps runs before getStepCount is read, in the same order computeScore uses.
			game.countSteps();

			if (bestMoves == 0 || game.getStepCount() < bestMoves) {
				solutionStore.saveProgress(game.chapter,
						game.stage, game.moves, game.getStepCount(), score);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return score;
	}

	static void notifyGameOver(int score) {
		// what 5 carries the score in arg1 to the game screen's handler.
		Message message = new Message();
		message.what = 5;
		message.arg1 = score;
		GameActivity.uiHandler.sendMessage(message);
	}

	/**
	 * what 3 carries the step count in arg1; in mode 1 it goes to the demo screen's handler,
	 * otherwise to the game screen's.
	 */
	final void sendStepCount(int steps) {
		Message message = new Message();
		message.what = 3;
		message.arg1 = steps;

		if (mode == 1)
			DemoActivity.messageHandler.sendMessage(message);
		else
			GameActivity.uiHandler.sendMessage(message);
	}

	/**
	 * Maps a horizontal cell index (what Piece.getRow returns) to its left pixel, e.g. 56 + 152 *
	 * 2 = 360.
	 */
	private int cellToPixelX(int row) {

		return boardLeft + cellSize * row;
	}

	/**
	 * Maps a vertical cell index (what Piece.getCol returns) to its top pixel.
	 */
	private int cellToPixelY(int col) {
		return boardTop + cellSize * col;
	}

	/**
	 * 100 minus the percentage of steps over the optimum, with integer division: 120 steps against
	 * 81 optimal gives 100 - 3900 / 120 = 100 - 32 = 68, and matching the optimum gives 100.
	 */
	final int computeScore() {
		game.countSteps();
		int steps = game.getStepCount();
		int optimal = game.getOptimalMoves();
		return 100 - ((steps - optimal) * 100) / steps;
	}

	/**
	 * Marks the level's best solution as shown, so showing it again costs no points.
	 */
	public final void markMinShown() {
		if (solutionStore == null)
			solutionStore = LevelDatabase.getInstance(context);
		solutionStore.markMinShown(game.chapter, game.stage);
	}

	public final void setMode(int gameMode) {
		this.mode = gameMode;
	}

	/**
	 * 设置显示板的所有棋子
	 * 
	 * @param piecesArray
	 */
	public final void setPieces(ArrayList<Piece> piecesArray) {
		this.pieces = piecesArray;
	}

	public final void setGame(GameBoard gameBoard) {
		this.game = gameBoard;
	}

	/**
	 * 加载解法并自动走棋
	 * 
	 * @param solutionArray
	 *            解法的移动列表
	 */
	public final void setSolution(ArrayList<Move> solutionArray) {
		// The field is set even for a null or empty list, but playback in mode 2 starts only when
		// there is at least one move.
		solution = solutionArray;
		if (solution != null && solution.size() != 0) {
			mode = 2;
			BoardTickTask boardtickTask = new BoardTickTask(this);
			// Daemon timer firing every 500 ms after a 500 ms delay; clearReplay or the last
			// played move cancels it.
			replayTimer = new Timer(true);
			replayTimer.schedule(boardtickTask, 500L, 500L);
		}
	}

	/**
	 * Fetches the store lazily and asks whether the current chapter and stage have a saved
	 * solution.
	 */
	public final boolean hasSavedSolution() {
		if (solutionStore == null)
			solutionStore = LevelDatabase.getInstance(context);
		return solutionStore.getLevel(game.chapter,
				game.stage).hasSolution();
	}

	/**
	 * 重播模式结束
	 */
	public final void stopReplay() {
		replayState = 0;
		if (replayTimer != null)
			replayTimer.cancel();
		// Message 8 tells the demo screen that replay stopped; DemoActivity.messageHandler must
		// already be set.
		DemoActivity.messageHandler.sendEmptyMessage(8);
	}

	/**
	 * 设置重播状态
	 */
	public final void toggleReplay() {
		// Flips replayState; turning it on starts a new 500 ms daemon Timer, and turning it off
		// goes through stopReplay.
		if (replayState == 1)
			replayState = 0;
		else
			replayState = 1;

		if (replayState == 0) {
			stopReplay();
		} else {
			postInvalidate();
			BoardAnimTask boardAnimTask = new BoardAnimTask(this);
			replayTimer = new Timer(true);
			replayTimer.schedule(boardAnimTask, 500L, 500L);
		}
	}

	/**
	 * 重置步数计数
	 */
	public final void resetStepCounters() {
		stepCount = 0;
		lastPieceIndex = -1;
		stepPosition = -1;
	}

	/**
	 * 重播模式下重播下一步
	 */
	public final void stepForward() {
		// No-op while auto-replay runs or when the last move of game.moves is already applied.
		if (replayState == 1 || stepPosition == game.moves.size() - 1)
			return;
		stepPosition++;
		Move move = game.moves.get(stepPosition);
		Piece piece = pieces.get(move.getPieceId());
		piece.move(move.getDirection(), move.getDistance());
		postInvalidate();
		playSound(0);
		if (move.getPieceId() != lastPieceIndex)
			stepCount++;
		sendStepCount(stepCount);
		lastPieceIndex = move.getPieceId();
		return;
	}

	final public void undoLastMove() {
		// Does nothing when no moves are recorded; the occupancy grid is cleared and re-marked
		// around the reverse move so it stays in step with the piece.
		if (game.moves.size() > 0) {
			Move move = game.moves.get(game.moves.size() - 1);// 获取上一步
			Piece piece = pieces.get(move.getPieceId());
			setPieceOccupied(piece, false);// 显示板设置该棋子为非占用状态

			piece.move(move.getDirection(), -move.getDistance()); // 反方向移动

			setPieceOccupied(piece, true); // 显示板设置该棋子为占用状态
			game.removeLastMove();// 删除上一步移动

			// 重画显示板
			postInvalidate();

			playSound(0);
			sendStepCount(game.getStepCount());
		}
	}

	/**
	 * 回退步骤
	 */
	final public void stepBackward() {
		// No-op while auto-replay runs or before the first move.
		if (replayState == 1 || stepPosition < 0)
			return;
		Move move = game.moves.get(stepPosition);
		Piece piece = pieces.get(move.getPieceId());
		piece.move(move.getDirection(), -move.getDistance());
		postInvalidate();
		playSound(0);

		// The undone move was a step of its own unless the move before it moved the same piece;
		// that earlier move's piece is the last one again (-1 before the first move).
		lastPieceIndex = stepPosition == 0 ? -1 : game.moves.get(stepPosition - 1).getPieceId();
		// With moves by pieces 3, 3, 5 and stepCount 2: undoing index 2 gives lastPieceIndex 3 and
		// stepCount 1, undoing index 1 keeps 1, and undoing index 0 gives -1 and stepCount 0.
		if (move.getPieceId() != lastPieceIndex)
			stepCount--;
		sendStepCount(stepCount);
		stepPosition--;
	}

	/**
	 * 重播全部步骤
	 */
	public final void replayAll() {
		// Applies every move in game.moves from the first, so pieces must be at the starting
		// layout with counters as resetStepCounters leaves them, or moves are applied twice; one
		// step-count message and one redraw follow at the end.
		if (replayState == 1) {
			return;
		} else {
			for (Move move : game.moves) {
				stepPosition++;
				Piece piece = pieces.get(move.getPieceId());
				piece.move(move.getDirection(), move.getDistance());
				if (move.getPieceId() != lastPieceIndex)
					stepCount++;
				lastPieceIndex = move.getPieceId();
			}

			sendStepCount(stepCount);
			postInvalidate();
		}

	}

	/**
	 * 停止自动走棋并清除解法
	 */
	public final void clearReplay() {
		// Stops mode 2 playback early and returns to mode 0 without undoing the moves already
		// applied.
		if (replayTimer != null)
			replayTimer.cancel();
		replayPosition = -1;
		solution = null;
		mode = 0;
	}

	public final int getMode() {
		return mode;
	}

	public final int getReplayState() {
		return replayState;
	}

	public final boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * 绘制显示板
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The board frame is drawn 12 px outside the cell area on every side.
		if (this.boardDrawable != null) {
			this.boardDrawable.setBounds(this.boardLeft - 12, this.boardTop
					- 12, this.boardRight + 12, this.boardBottom + 12);
			this.boardDrawable.draw(canvas);
		}
		// Each piece is drawn at its cell position except the one being dragged, which is drawn at
		// dragX/dragY; shapes other than 1 to 4 are not drawn.
		for (int i = 0; i < this.pieces.size(); i++) {
			Piece piece = this.pieces.get(i);
			int piecePixelX = cellToPixelX(piece.getRow());
			int piecePixelY = cellToPixelY(piece.getCol());
			switch (piece.getShape()) {
			default:
				break;
			// 单格
			case 1:
				if (i == this.selectedIndex) {
					this.singleCellDrawable.setBounds(this.dragX, this.dragY,
							this.dragX + this.cellSize, this.dragY
									+ this.cellSize);

				} else {
					this.singleCellDrawable.setBounds(piecePixelX, piecePixelY,
							piecePixelX + this.cellSize, piecePixelY
									+ this.cellSize);
				}
				this.singleCellDrawable.draw(canvas);
				break;
			// 竖向2格
			case 2:
				if (i == this.selectedIndex) {
					this.verticalDrawable.setBounds(this.dragX, this.dragY,
							this.dragX + this.cellSize, this.dragY
									+ this.cellSize * 2);
				} else {
					this.verticalDrawable.setBounds(piecePixelX, piecePixelY,
							piecePixelX + this.cellSize, piecePixelY
									+ this.cellSize * 2);
				}
				this.verticalDrawable.draw(canvas);
				break;
			// 正方形(4格)
			case 4:
				if (i == this.selectedIndex) {
					this.squareDrawable.setBounds(this.dragX, this.dragY,
							this.dragX + this.cellSize * 2, this.dragY
									+ this.cellSize * 2);
				} else {
					this.squareDrawable.setBounds(piecePixelX, piecePixelY,
							piecePixelX + this.cellSize * 2, piecePixelY
									+ this.cellSize * 2);
				}
				this.squareDrawable.draw(canvas);
				break;
			// 横向2格
			case 3:
				if (i == this.selectedIndex) {
					this.horizontalDrawable.setBounds(this.dragX, this.dragY,
							this.dragX + this.cellSize * 2, this.dragY
									+ this.cellSize);
				} else {
					this.horizontalDrawable.setBounds(piecePixelX, piecePixelY,
							piecePixelX + this.cellSize * 2, piecePixelY
									+ this.cellSize);
				}
				this.horizontalDrawable.draw(canvas);
				break;
			}
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		boardWidth = getMeasuredWidth();
		boardHeight = getMeasuredHeight();

		// 根据手机高度计算格子的尺寸
		cellSize = (boardHeight - boardHeight % 20 - 40) / 5;

		// 根据手机的宽高和格子大小计算出棋盘的边界位置
		boardLeft = (boardWidth - cellSize * 4) / 2;
		// Example: an 800 px tall, 720 px wide view gives cellSize (800 - 0 - 40) / 5 = 152,
		// boardLeft (720 - 608) / 2 = 56 and boardTop (800 - 760) / 2 = 20.
		boardTop = (boardHeight - cellSize * 5) / 2;
		boardRight = boardLeft + cellSize * 4;
		boardBottom = boardTop + cellSize * 5;

		// Drawables are loaded on the first size change only; onDraw needs them before any piece
		// is drawn.
		if (!drawablesLoaded) {
			boardDrawable = ((NinePatchDrawable) getResources().getDrawable(
					R.drawable.board));
			singleCellDrawable = ((NinePatchDrawable) getResources()
					.getDrawable(R.drawable.dot));
			squareDrawable = ((NinePatchDrawable) getResources().getDrawable(
					R.drawable.box));
			horizontalDrawable = ((NinePatchDrawable) getResources()
					.getDrawable(R.drawable.hbar));
			verticalDrawable = ((NinePatchDrawable) getResources().getDrawable(
					R.drawable.vbar));
			drawablesLoaded = true;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Modes 1 and 2 consume every touch without acting on it.
		if (this.mode != 1 && this.mode != 2) {
			int cellX = 0;
			int cellY = 0;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 记录对应的触摸x，y坐标
				float touchX = event.getX();
				float touchY = event.getY();
				// 根据触摸的x，y坐标来定位触摸到的单元格
				cellX = ((int) touchX - this.boardLeft)
						/ this.cellSize;
				cellY = ((int) touchY - this.boardTop) / this.cellSize;
				// 检查触摸到的单元格是否有棋子
				ArrayList<Piece> boardPieces = game.getPieces();
				// The first piece from game.getPieces that covers the cell is taken, and its index
				// is then used into this.pieces, so both lists must be in the same order.
				int touchedIndex = -1;
				for (int i = 0; i < boardPieces.size(); i++) {
					if (boardPieces.get(i).occupies(cellX,
							cellY)) {
						touchedIndex = i;
						break;
					}
				}
				// 如果触摸的地方有棋子，则标记其为被选中的棋子。
				selectedIndex = touchedIndex;
				if (selectedIndex >= 0) {
					selectedPiece = this.pieces.get(selectedIndex);
					this.dragging = true;
					this.dragX = (this.boardLeft + this.selectedPiece.getRow()
							* this.cellSize);
					this.dragY = (this.boardTop + this.selectedPiece.getCol()
							* this.cellSize);
					this.touchStartX = event.getX();
					this.touchStartY = event.getY();
				}
				break;
			}

			case MotionEvent.ACTION_UP:
				if (this.selectedIndex != -1) {
					// 将棋子从显示板上删除
					int tempRow = this.selectedPiece.getRow();
					int tempCol = this.selectedPiece.getCol();
					setPieceOccupied(this.selectedPiece, false);
					// 如果是左右拖动，则需要计算应该在哪行
					if (dragDirection == 1 || dragDirection == 2) {
						// Rounds to the nearest cell: with cellSize 152 an offset of 230 leaves
						// remainder 78 > 76, so the index is 230 / 152 + 1 = 2; exactly half
						// rounds down.
						if ((dragX - boardLeft) % cellSize > cellSize / 2)
							selectedPiece.setRow((dragX - boardLeft)
									/ cellSize + 1);
						else
							selectedPiece.setRow((dragX - boardLeft)
									/ cellSize);
					}
					// 如果是上下拖动，则计算应该在哪列
					else if (dragDirection == 3 || dragDirection == 4) {
						if ((dragY - boardTop) % cellSize > cellSize / 2)
							selectedPiece.setCol((dragY - boardTop) / cellSize
									+ 1);
						else
							selectedPiece.setCol((dragY - boardTop) / cellSize);
					}
					// 重新将棋子标记为占用显示板
					setPieceOccupied(this.selectedPiece, true);

					// A Move is recorded only if the snapped position differs, so a tap or a drag
					// back to the start adds nothing.
					if ((this.selectedPiece.getRow() != tempRow)
							|| (this.selectedPiece.getCol() != tempCol)) {
						if ((this.dragDirection == 1)
								|| (this.dragDirection == 2))
							pendingMove = new Move(this.selectedPiece.getId(),
									this.dragDirection, Math
											.abs(this.selectedPiece.getRow()
													- tempRow));
						else
							pendingMove = new Move(this.selectedPiece.getId(),
									this.dragDirection, Math
											.abs(this.selectedPiece.getCol()
													- tempCol));
						game.addMove(pendingMove);
						// Same winning check as in playNextSolutionMove.
						if ((this.selectedPiece.getShape() == 4)
								&& (this.selectedPiece.getRow() == 1)
								&& (this.selectedPiece.getCol() == 3)) {
							playSound(1);
							int score = computeScore();
							recordBestSteps(score);
							notifyGameOver(score);
						} else {
							playSound(0);
						}
					}
					invalidate();
				}
				// Drag state is reset after every release, even when no piece was selected.
				this.selectedIndex = -1;
				this.dragDirection = 0;
				this.dragging = false;
				this.dragX = -1;
				this.dragY = -1;
				this.dragMinX = 0;
				this.dragMaxX = 0;
				this.dragMinY = 0;
				this.dragMaxY = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				if (this.dragging) {
					float deltaX = event.getX() - this.touchStartX;
					float deltaY = event.getY() - this.touchStartY;
					// Deltas are measured from the last handled event, and returning here leaves
					// touchStartX/Y unchanged, so small motions add up until one axis reaches 15
					// px.
					if (Math.abs(deltaX) < 15.0f && Math.abs(deltaY) < 15.0f)
						return true;
					// The axis is chosen once per drag by the larger delta, and the slide limits
					// for that axis are computed here as pixel positions of the farthest reachable
					// cells.
					if (dragDirection == 0) {
						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							if (deltaX > 0.0f)
								this.dragDirection = 2;
							else
								this.dragDirection = 1;
						} else if (deltaY > 0.0f)
							this.dragDirection = 4;
						else
							this.dragDirection = 3;

						if ((this.dragDirection == 1)
								|| (this.dragDirection == 2)) {
							this.dragMinX = cellToPixelX(this.game
									.slideUntilBlocked(this.pieces
											.get(this.selectedIndex), 1));
							this.dragMaxX = cellToPixelX(this.game
									.slideUntilBlocked(this.pieces
											.get(this.selectedIndex), 2));
						} else {
							this.dragMinY = cellToPixelY(this.game
									.slideUntilBlocked(this.pieces
											.get(this.selectedIndex), 3));
							this.dragMaxY = cellToPixelY(this.game
									.slideUntilBlocked(this.pieces
											.get(this.selectedIndex), 4));
						}
					}
					if ((this.dragDirection == 1)
							|| (this.dragDirection == 2)) {
						// Only the coordinate on the chosen axis changes, and it is clamped to the
						// reachable range.
						this.dragX = ((int) (this.dragX + deltaX));
						if (this.dragX < this.dragMinX)
							this.dragX = this.dragMinX;
						else if (this.dragX > this.dragMaxX)
							this.dragX = this.dragMaxX;
					} else {
						this.dragY = ((int) (this.dragY + deltaY));
						if (this.dragY < this.dragMinY)
							this.dragY = this.dragMinY;
						else if (this.dragY > this.dragMaxY)
							this.dragY = this.dragMaxY;
					}
					this.touchStartX = event.getX();
					this.touchStartY = event.getY();

					invalidate();
				}
				break;
			}
			return true;
		} else {
			return true;
		}
	}
}
