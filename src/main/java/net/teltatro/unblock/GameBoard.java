/*
 * Keeps the state of a sliding-block board: the list of pieces, a 5x4 occupancy matrix indexed
 * [col][row], and the list of moves made. A level is built from a flat layout of triples, taken
 * either from the level database or from preference strings written by serializeLayout and
 * serializeMoves. Building a level fills pieces and occupancy and hands the pieces to the board
 * view. canMove and slideUntilBlocked test moves against occupancy, addMove records them, and step
 * counts merge consecutive moves of the same piece into one step. A native solver reached through
 * BoardJNI turns the current layout into moves for solveBoard and solveMoves. Target and best step
 * counts reach the UI as handler messages.
 */
package net.teltatro.unblock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;

import net.teltatro.klotski.jni.BoardJNI;

/**
 * 游戏逻辑管理、棋盘状态维护
 */
public final class GameBoard {
	private BoardView boardView; // 游戏棋盘
	/**
	 * Pieces are kept in layout order, and each piece's id is its index in this list, set when a
	 * layout is loaded.
	 */
	private ArrayList<Piece> pieces = new ArrayList<Piece>();
	/**
	 * The list is kept across level loads when the view's mode is 1; every other mode clears it.
	 */
	public ArrayList<Move> moves = new ArrayList<Move>(); // 移动序列
	/**
	 * A 1 marks a covered cell and a 0 a free one; the first index is the column (0 to 4) and the
	 * second the row (0 to 3), so a 2x2 piece at row 0, col 1 sets [1][0], [1][1], [2][0] and
	 * [2][1].
	 */
	private int[][] occupancy = new int[5][4]; // 占用状态矩阵
	
	/**
	 * Consecutive moves of the same piece are merged into one step here; see addMove and
	 * countSteps.
	 */
	private int stepCount = 0; // 当前步数
	/**
	 * Must be set with setStepView before addMove runs, because addMove writes to it every time it
	 * counts a step.
	 */
	private TextView stepView; // 上下文中显示步数的View
	
	private LevelDatabase levelManager; // 关卡管理
	public int chapter; // 章节
	public int stage; // 关卡（章节内部）

	/**
	 * Set when a game is restored, and in addMove to the move before the one being added.
	 */
	private Move lastMove; // 上一次移动
	private Level level; // 当前关卡信息
	public SoundPlayer soundPlayer = null; // 音效

	/**
	 * Scratch piece reused by slideUntilBlocked, so the real piece is never moved while probing;
	 * because it is shared, probes must not overlap.
	 */
	private Piece probePiece = new Piece(); // 判断是否能移动时缓存棋子信息
	private Context context; // 上下文
	
	/**
	 * Copied from the Level on every load or restore, and sent to the UI only in modes 0 and 2.
	 */
	private int optimalMoves; // 最优解步数
	private int bestMoves; // 玩家解步数
	
	static { // 载入jni库
		// Loads the native library behind BoardJNI once, when the class initialises; if the
		// library is missing, this fails with UnsatisfiedLinkError.
		System.loadLibrary("board");
	}

	/** 构造函数 */
	public GameBoard(Context context, BoardView board, int chapter, int level, int initiator) {
		this.context = context;		
		soundPlayer = new SoundPlayer(context);
		boardView = board;
		this.chapter = chapter;
		this.stage = level;
		if (levelManager == null)
			levelManager = LevelDatabase.getInstance(context);
		
		// initiator标识初始化方式
		// 0: 载入关卡
		// 1: 从SaveLevel中恢复
		// 2: 载入关卡，模式1下求解
		// 3: 载入关卡，模式1下载入玩家的移动序列
		// 4: 从Activity的Preferences中恢复
		switch (initiator) {
		// An initiator outside 0 to 4 matches no case, so no layout is loaded and pieces stays
		// empty.
		case 0 :
			this.loadLevel(chapter, level);
			break;
		case 1 :
			this.restoreSavedLevel(chapter, level);
			break;
		case 2 :
			this.loadLevel(chapter, level);
			// In mode 1 loadLevel keeps the move list, and solveBoard then resets the board and
			// replaces the list with the solver's answer.
			if (board.getMode() == 1) {
				this.solveBoard();
			}
			break;
		case 3 :
			this.loadLevel(chapter, level);
			// restoreMoves reads the player's stored moves from the Level that loadLevel just set,
			// so the load has to come first.
			if (board.getMode() == 1) {
				this.restoreMoves();
			}
			break;
		case 4 :
			this.restoreFromPreferences(chapter, level);
			break;
		}
	}
	
	/** 发送目标消息 */
	private static void sendTargetMessage(int steps) {
		// GameMessageHandler shows message code 4 as the target step count, with arg1 carrying the
		// count.
		Message msg = new Message();
		msg.what = 4; // 目标步数
		msg.arg1 = steps;
		GameActivity.uiHandler.sendMessage(msg);
	}
	
	/** 发送最佳成绩消息 */
	private static void sendBestMessage(int steps) {
		// Code 7 is the best-score case, and GameMessageHandler shows its placeholder text
		// whenever arg1 is 0 or less.
		Message msg = new Message();
		msg.what = 7; // 最佳成绩
		msg.arg1 = steps;
		GameActivity.uiHandler.sendMessage(msg);
	}

	/** 从SaveLevel中恢复关卡 */
	private void restoreSavedLevel(int chapter, int level) {
		this.chapter = chapter;
		this.stage = level;

		// The move list is cleared only outside mode 1; in mode 1 the restored moves are appended
		// to whatever the list already held.
		if (boardView.getMode() != 1) {
			moves.clear();
		}
		pieces.clear();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				occupancy[i][j] = 0;
			}
		}

		SharedPreferences pref = context.getSharedPreferences("SaveLevel", Context.MODE_PRIVATE);
		// This local String named moves shadows the list field, which is why the list is reached
		// below as this.moves.
		String moves = pref.getString("Moves", "");
		String layout = pref.getString("Layout", "");
		// Layout is read only when Moves is non-empty, so an empty Moves entry loads the level's
		// original layout even if a layout was saved.
		if ("".equals(moves)) { // 当前关卡未动过则直接加载
			loadLevel(chapter, level);
		} else {
			int[] movesIntArray = stringToIntArray(layout);
			// A layout that is not whole triples makes the method return with pieces and occupancy
			// still empty and no level, target or best set.
			if (movesIntArray.length % 3 != 0) {
				return;
			}
			Piece p;
			for (int i = 0; i < movesIntArray.length / 3; i++) {
				// Each triple goes to Piece in the order serializeLayout writes it (shape, row,
				// col), and its index becomes the piece id.
				p = new Piece(i, movesIntArray[i * 3], movesIntArray[i * 3
						+ 1], movesIntArray[i * 3 + 2]);
				// Cells are marked as canMove expects: shape 2 spans col and col+1, shape 3 spans
				// row and row+1, shape 4 spans both, and any other shape marks nothing but is
				// still added.
				switch (p.getShape()) {
				case 1:
					occupancy[p.getCol()][p.getRow()] = 1;
					break;
				case 2:
					occupancy[p.getCol()][p.getRow()] = 1;
					occupancy[p.getCol() + 1][p.getRow()] = 1;
					break;
				case 3:
					occupancy[p.getCol()][p.getRow()] = 1;
					occupancy[p.getCol()][p.getRow() + 1] = 1;
					break;
				case 4:
					occupancy[p.getCol()][p.getRow()] = 1;
					occupancy[p.getCol()][p.getRow() + 1] = 1;
					occupancy[p.getCol() + 1][p.getRow()] = 1;
					occupancy[p.getCol() + 1][p.getRow() + 1] = 1;
					break;
				}
				pieces.add(p);
			}
			boardView.setPieces(pieces);
			// Moves triples are pieceId,direction,distance. Neither string may be empty or
			// non-numeric, or parseInt throws.
			movesIntArray = stringToIntArray(moves);
			// A moves string that is not whole triples returns here after the layout has already
			// been set, leaving the move list, step count and level info as they were.
			if (movesIntArray.length % 3 != 0) {
				return;
			}
			Move m;
			for (int i = 0; i < movesIntArray.length / 3; i++) {
				m = new Move(movesIntArray[i * 3], movesIntArray[i * 3 + 1],
						movesIntArray[i * 3 + 2]);
				this.moves.add(m);
			}
			// Getting here needs a non-empty Moves string that parsed into whole triples, so at
			// least one Move was added and get(size - 1) cannot fail; countSteps updates stepCount
			// but not the step TextView.
			lastMove = this.moves.get(this.moves.size() - 1);
			countSteps();

			// Target and best come from the database record here, not from the saved strings.
			this.level = levelManager.getLevel(chapter, level);
			boardView.postInvalidate();
			optimalMoves = this.level.getMinSteps();
			bestMoves = this.level.getUserSteps() ;
			
			if (boardView.getMode() == 0 || boardView.getMode() == 2) {
				sendTargetMessage(optimalMoves);
				sendBestMessage(bestMoves);
			}
		}
	}
	
	/** 从Activity的Preferences中恢复游戏 */
	private void restoreFromPreferences(int chapter, int level) {
		this.chapter = chapter;
		this.stage = level;

		if (boardView.getMode() != 1) {
			moves.clear();
		}
		pieces.clear();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				occupancy[i][j] = 0;
			}
		}

		// The steps are the same as in restoreSavedLevel, but the strings come from the activity's
		// own preferences, so context must be an Activity or this cast throws ClassCastException.
		Activity act = (Activity) context;
		SharedPreferences pref = act.getPreferences(Context.MODE_PRIVATE);
		String moves = pref.getString("Moves", "");
		String layout = pref.getString("Layout", "");
		if ("".equals(moves)) { // 当前关卡未动过则直接加载
			loadLevel(chapter, level);
		} else {
			int[] movesIntArray = stringToIntArray(layout);
			if (movesIntArray.length % 3 != 0) {
				return;
			}
			Piece p;
			for (int i = 0; i < movesIntArray.length / 3; i++) {
				p = new Piece(i, movesIntArray[i * 3], movesIntArray[i * 3
						+ 1], movesIntArray[i * 3 + 2]);
				switch (p.getShape()) {
				case 1:
					occupancy[p.getCol()][p.getRow()] = 1;
					break;
				case 2:
					occupancy[p.getCol()][p.getRow()] = 1;
					occupancy[p.getCol() + 1][p.getRow()] = 1;
					break;
				case 3:
					occupancy[p.getCol()][p.getRow()] = 1;
					occupancy[p.getCol()][p.getRow() + 1] = 1;
					break;
				case 4:
					occupancy[p.getCol()][p.getRow()] = 1;
					occupancy[p.getCol()][p.getRow() + 1] = 1;
					occupancy[p.getCol() + 1][p.getRow()] = 1;
					occupancy[p.getCol() + 1][p.getRow() + 1] = 1;
					break;
				}
				pieces.add(p);
			}
			boardView.setPieces(pieces);
			movesIntArray = stringToIntArray(moves);
			if (movesIntArray.length % 3 != 0) {
				return;
			}
			Move m;
			for (int i = 0; i < movesIntArray.length / 3; i++) {
				m = new Move(movesIntArray[i * 3], movesIntArray[i * 3 + 1],
						movesIntArray[i * 3 + 2]);
				this.moves.add(m);
			}
			// As in restoreSavedLevel, a non-empty Moves string that parsed into whole triples
			// guarantees at least one Move here.
			lastMove = this.moves.get(this.moves.size() - 1);
			countSteps();

			this.level = levelManager.getLevel(chapter, level);
			boardView.postInvalidate();
			optimalMoves = this.level.getMinSteps();
			bestMoves = this.level.getUserSteps() ;
			
			if (boardView.getMode() == 0 || boardView.getMode() == 2) {
				sendTargetMessage(optimalMoves);
				sendBestMessage(bestMoves);
			}
		}
	}
	
	/** 重置关卡并用jni库求出解法作为移动序列 */
	private void solveBoard() {
		// 传入当前关卡信息
		resetToStart();
		// Solver input is shape,row,col per piece in list order, and its output is
		// pieceId,direction,distance triples. resetToStart reloads only when moves exist.
		int[] movesIntArray = new int[pieces.size() * 3];
		for (int i = 0; i < pieces.size(); i++) {
			movesIntArray[i * 3] = pieces.get(i).getShape();
			movesIntArray[i * 3 + 1] = pieces.get(i).getRow();
			movesIntArray[i * 3 + 2] = pieces.get(i).getCol();
		}

		// 调用jni库求解
		BoardJNI jni = new BoardJNI();
		// Only whole triples of the returned flat array are read, so a trailing remainder is
		// ignored and an empty array gives no moves.
		movesIntArray = jni.SolveTheBoard(movesIntArray);

		// The field is pointed at a new list instead of clearing the old one, so any moves kept in
		// mode 1 are dropped.
		moves = new ArrayList<Move>();
		Move m;
		for (int i = 0; i < movesIntArray.length / 3; i++) {
			m = new Move();
			m.setPieceId(movesIntArray[i * 3]);
			m.setDirection(movesIntArray[i * 3 + 1]);
			m.setDistance(movesIntArray[i * 3 + 2]);
			moves.add(m);
		}
	}

	/** 重置关卡并载入玩家在该关的移动序列 */
	private void restoreMoves() {
		// Resetting first makes the player's moves start from the level's initial layout;
		// this.level must already have been set by loadLevel.
		resetToStart();
		String sMoves = level.getUserMoves();
		sMoves = sMoves.trim();
		// parseInt does not trim, so entries must have no spaces around the commas, and the length
		// / 3 bound ignores a partial last triple: '3,1,1,0,2' gives one move.
		String[] arrMoves = sMoves.split(",");
		moves = new ArrayList<Move>();
		Move m;
		for (int i = 0; i < arrMoves.length / 3; i++) {
			m = new Move();
			m.setPieceId(Integer.parseInt(arrMoves[i * 3]));
			m.setDirection(Integer.parseInt(arrMoves[i * 3 + 1]));
			m.setDistance(Integer.parseInt(arrMoves[i * 3 + 2]));
			moves.add(m);
		}
	}

	/** 解析逗号分隔的整数串 */
	private static int[] stringToIntArray(String str) {
		// Only the whole string is trimmed, so '1, 2' throws NumberFormatException on ' 2', while
		// '1,0,2' gives {1, 0, 2}.
		String[] arr = str.trim().split(",");
		int[] output = new int[arr.length];
		for (int i = 0; i < output.length; i++) {
			output[i] = Integer.parseInt(arr[i]);
		}
		return output;
	}

	/**
	 * 获取布局信息 供Boardview进行渲染
	 */
	public final ArrayList<Piece> getPieces() {
		// Returns the live list, the same object that was passed to boardView.setPieces.
		return pieces;
	}

	/**
	 * 求解当前布局，返回最多index步移动
	 */
	public final ArrayList<Move> solveMoves(final int index) {
		// 取得棋子信息，传给jni层
		int[] movesIntArray = new int[pieces.size() * 3];
		for (int i = 0; i < pieces.size(); i++) {
			movesIntArray[i * 3] = pieces.get(i).getShape();
			movesIntArray[i * 3 + 1] = pieces.get(i).getRow();
			movesIntArray[i * 3 + 2] = pieces.get(i).getCol();
		}

		// 调用jni库求解
		BoardJNI jni = new BoardJNI();
		movesIntArray = jni.SolveTheBoard(movesIntArray);

		// Builds a separate list, so the moves field and the pieces are left untouched.
		ArrayList<Move> temp = new ArrayList<Move>();
		Move m;
		// Caps the result at index moves: a 30-int solution is 10 moves, so index 3 returns the
		// first 3, index 20 returns all 10, and index 0 or less returns an empty list.
		int count = (movesIntArray.length / 3 < index) ? movesIntArray.length / 3 : index;
		for (int i = 0; i < count; i++) {
			m = new Move();
			m.setPieceId(movesIntArray[i * 3]);
			m.setDirection(movesIntArray[i * 3 + 1]);
			m.setDistance(movesIntArray[i * 3 + 2]);
			temp.add(m);
		}
		return temp;
	}

	/**
	 * 载入一个关卡
	 */
	public final void loadLevel(int chapter, int level) {
		this.chapter = chapter;
		this.stage = level;
		// stepCount is zeroed on every load, even in mode 1 where the move list is kept.
		stepCount = 0;
		if (boardView.getMode() != 1) {
			moves.clear();
		}
		pieces.clear();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				occupancy[i][j] = 0;
			}
		}

		this.level = levelManager.getLevel(chapter, level);		
		// A layout that is not whole triples leaves the board empty after the clearing above and
		// skips the view update, target and best.
		int[] movesIntArray = this.level.getLayout();
		if (movesIntArray.length % 3 != 0) {
			return;
		}
		Piece p;
		// Triple i becomes piece id i, the same numbering the restore methods and serializeLayout
		// use.
		for (int i = 0; i < movesIntArray.length / 3; i++) {
			p = new Piece(i, movesIntArray[i * 3], movesIntArray[i * 3 + 1],
					movesIntArray[i * 3 + 2]);
			switch (p.getShape()) {
			case 1:
				occupancy[p.getCol()][p.getRow()] = 1;
				break;
			case 2:
				occupancy[p.getCol()][p.getRow()] = 1;
				occupancy[p.getCol() + 1][p.getRow()] = 1;
				break;
			case 3:
				occupancy[p.getCol()][p.getRow()] = 1;
				occupancy[p.getCol()][p.getRow() + 1] = 1;
				break;
			case 4:
				occupancy[p.getCol()][p.getRow()] = 1;
				occupancy[p.getCol()][p.getRow() + 1] = 1;
				occupancy[p.getCol() + 1][p.getRow()] = 1;
				occupancy[p.getCol() + 1][p.getRow() + 1] = 1;
				break;
			}
			pieces.add(p);
		}
		boardView.setPieces(pieces);
		boardView.postInvalidate();

		optimalMoves = this.level.getMinSteps();
		bestMoves = this.level.getUserSteps();
		
		if (boardView.getMode() == 0 || boardView.getMode() == 2) {
			sendTargetMessage(optimalMoves);
			sendBestMessage(bestMoves);
		}
	}

	/**
	 * 设置单元格状态
	 */
	public final void setCell(int row, int col, boolean state) {
		// Arguments are row then col, but the matrix is indexed [col][row].
		if (state)
			occupancy[col][row] = 1;
		else
			occupancy[col][row] = 0;
	}

	/**
	 * 计算推动局面能到達的範圍
	 */
	public final int slideUntilBlocked(Piece piece, int dir) {
		// Copies the piece into probePiece and steps the copy one cell at a time while canMove
		// allows it, so neither the real piece nor occupancy changes.
		probePiece.setCol(piece.getCol());
		probePiece.setRow(piece.getRow());
		probePiece.setShape(piece.getShape());
		// Direction 1 lowers row, 2 raises row, 3 lowers col and 4 raises col; directions 1 and 2
		// return the final row, 3 and 4 the final col, and any other value returns -1.
		switch (dir) {
		case 1:
			// The piece's own cells stay marked, but canMove checks only the cells ahead of the
			// probe, so they never block it; a one-cell piece at row 3 with rows 2 and 1 free and
			// row 0 covered returns 1.
			while (canMove(probePiece, 1)) {
				probePiece.setRow(probePiece.getRow() - 1);
			}
			return probePiece.getRow();
		case 2:
			while (canMove(probePiece, 2)) {
				probePiece.setRow(probePiece.getRow() + 1);
			}
			return probePiece.getRow();
		case 3:
			while (canMove(probePiece, 3)) {
				probePiece.setCol(probePiece.getCol() - 1);
			}
			return probePiece.getCol();
		case 4:
			while (canMove(probePiece, 4)) {
				probePiece.setCol(probePiece.getCol() + 1);
			}
			return probePiece.getCol();
		}
		return -1;
	}

	/**
	 * 判断棋子能否向指定方向移动一格
	 */
	private boolean canMove(Piece piece, int dir) {
		// For a piece already inside the board, only the cells it would enter are tested, and the
		// edge test comes first so the index stays inside the 5x4 matrix.
		switch (piece.getShape()) {
		case 1:
			switch (dir) {
			case 1:
				if (piece.getRow() == 0)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() - 1] == 1)
					return false;
				break;
			case 2:
				if (piece.getRow() == 3)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() + 1] == 1)
					return false;
				break;
			case 3:
				if (piece.getCol() == 0)
					return false;
				if (occupancy[piece.getCol() - 1][piece.getRow()] == 1)
					return false;
				break;
			// Col runs from 0 to 4, so a one-cell piece reaches the edge at col 4.
			case 4:
				if (piece.getCol() == 4)
					return false;
				if (occupancy[piece.getCol() + 1][piece.getRow()] == 1)
					return false;
				break;
			}
			break;
		// Shape 2 covers (col, row) and (col+1, row), so vertical moves check two cells,
		// horizontal moves check one, and it reaches the right edge at col 3.
		case 2:
			switch (dir) {
			case 1:
				if (piece.getRow() == 0)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() - 1] == 1
						|| occupancy[piece.getCol() + 1][piece.getRow() - 1] == 1)
					return false;
				break;
			case 2:
				if (piece.getRow() == 3)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() + 1] == 1
						|| occupancy[piece.getCol() + 1][piece.getRow() + 1] == 1)
					return false;
				break;
			case 3:
				if (piece.getCol() == 0)
					return false;
				if (occupancy[piece.getCol() - 1][piece.getRow()] == 1)
					return false;
				break;
			case 4:
				if (piece.getCol() == 3)
					return false;
				if (occupancy[piece.getCol() + 2][piece.getRow()] == 1)
					return false;
				break;
			}
			break;
		// Shape 3 covers (col, row) and (col, row+1); moving toward larger rows checks row+2 and
		// stops once its lower cell is at row 3.
		case 3:
			switch (dir) {
			case 1:
				if (piece.getRow() == 0)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() - 1] == 1)
					return false;
				break;
			case 2:
				if ((piece.getRow() + 1) == 3)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() + 2] == 1)
					return false;
				break;
			case 3:
				if (piece.getCol() == 0)
					return false;
				if (occupancy[piece.getCol() - 1][piece.getRow()] == 1
						|| occupancy[piece.getCol() - 1][piece.getRow() + 1] == 1)
					return false;
				break;
			case 4:
				if (piece.getCol() == 4)
					return false;
				if (occupancy[piece.getCol() + 1][piece.getRow()] == 1
						|| occupancy[piece.getCol() + 1][piece.getRow() + 1] == 1)
					return false;
				break;
			}
			break;
		// Shape 4 is the 2x2 block, and each move checks the two cells along its leading side.
		case 4:
			switch (dir) {
			case 1:
				if (piece.getRow() == 0)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() - 1] == 1
						|| occupancy[piece.getCol() + 1][piece.getRow() - 1] == 1)
					return false;
				break;
			case 2:
				if ((piece.getRow() + 1) == 3)
					return false;
				if (occupancy[piece.getCol()][piece.getRow() + 2] == 1
						|| occupancy[piece.getCol() + 1][piece.getRow() + 2] == 1)
					return false;
				break;
			case 3:
				if (piece.getCol() == 0)
					return false;
				if (occupancy[piece.getCol() - 1][piece.getRow()] == 1
						|| occupancy[piece.getCol() - 1][piece.getRow() + 1] == 1)
					return false;
				break;
			case 4:
				if (piece.getCol() == 3)
					return false;
				if (occupancy[piece.getCol() + 2][piece.getRow()] == 1
						|| occupancy[piece.getCol() + 2][piece.getRow() + 1] == 1)
					return false;
				break;
			}
			break;
		}
		// Unknown shapes and directions fall through to true.
		return true;
	}

	/**
	 * 计算步数时所需
	 */
	public final void setStepView(TextView textView) {
		stepView = textView;
	}

	/**
	 * 记录管理移动序列，同一棋子连续移动不计步数
	 */
	public final void addMove(Move move) {
		// A step is added only when the move is of a different piece than the previous one,
		// whatever its direction, so moving piece 2 left and then up counts once; the TextView is
		// updated only when the count changes.
		int len = moves.size();
		if (len == 0) { // 第一次移动
			moves.add(move);
			stepCount++;
			stepView.setText("" + stepCount);
			stepView.invalidate();
		} else {
			// lastMove becomes the previous move, not the one being added.
			lastMove = moves.get(len - 1);
			if (lastMove.getPieceId() == move.getPieceId()) {
				if (lastMove.getDirection() == move.getDirection()) {
					moves.add(move);
				} else {
					moves.add(move);
				}
			} else { // 前后不为同一个棋子
				moves.add(move);
				stepCount++;
				stepView.setText("" + stepCount);
				stepView.invalidate();
			}
		}
	}
	
	/** 获取某个LV中的最好用户解 */
	public final int getBestMovesFor(int c, int l) {
		// Looks the level up again on every call, unlike getBestMoves, which returns the value
		// cached at load.
		Level lv = levelManager.getLevel(c, l);
		return lv.getUserSteps();
	}

	/**
	 * 切换棋盘回放状态
	 */
	public final void toggleReplay() {
		boardView.toggleReplay();
	}

	/**
	 * 有移动记录时重新加载整个关卡到初始状态
	 */
	public final void resetToStart() {
		// Nothing is reloaded when the move list is empty; otherwise loadLevel rebuilds pieces and
		// occupancy, and the move list survives only in mode 1.
		if (moves.size() != 0) {
			loadLevel(chapter, stage);
			boardView.setPieces(pieces);
			boardView.resetStepCounters();
			boardView.postInvalidate();
		}
	}

	/**
	 * 渲染前进
	 */
	public final void stepForward() {
		boardView.stepForward();
	}

	/**
	 * 渲染后退
	 */
	public final void stepBackward() {
		boardView.stepBackward();
	}

	/** 重置关卡后重放全部移动 */
	public final void replayAll() {
		// The reset runs before control passes to the view, and its reload keeps the move list
		// only in mode 1.
		resetToStart();
		boardView.replayAll();
	}

	/**
	 * 统计步数 前后移动不同棋子才计一步
	 */
	public final int countSteps() {
		// The count starts at 1 for the first move and adds 1 for each change of piece, so pieces
		// 2,2,5,2 give 3; an empty list gives 0. This sets stepCount but not the TextView.
		int count = 1;
		if (moves.size() != 0) {
			Move m1 = moves.get(0);
			Move m2;
			for (int i = 1; i < moves.size(); i++) {
				m2 = moves.get(i);
				if (m2.getPieceId() != m1.getPieceId()) {
					count++;
				}
				m1 = moves.get(i);
			}
			stepCount = count;
			return count;
		}
		stepCount = 0;
		return 0;
	}

	public final int getStepCount() {
		return stepCount;
	}

	/**
	 * 删除最后一次移动并重新统计步数
	 */
	public final void removeLastMove() {
		// Only the move list and the count change; piece positions and occupancy stay as they are.
		// On an empty list remove(-1) throws IndexOutOfBoundsException.
		moves.remove(moves.size() - 1);
		countSteps();
	}

	/**
	 * 序列化棋子布局
	 */
	public final String serializeLayout() {
		// Writes shape, row and col for each piece in list order, which is the layout the restore
		// methods read back.
		int[] movesIntArray = new int[pieces.size() * 3];
		for (int i = 0; i < pieces.size(); i++) {
			movesIntArray[i * 3] = pieces.get(i).getShape();
			movesIntArray[i * 3 + 1] = pieces.get(i).getRow();
			movesIntArray[i * 3 + 2] = pieces.get(i).getCol();
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < movesIntArray.length; i++) {
			builder.append(',').append(movesIntArray[i]);
		}
		// Each value gets a leading comma and the first comma is then removed, so pieces (4,0,1)
		// and (1,3,0) give '4,0,1,1,3,0' and no pieces give an empty string.
		return builder.toString().replaceFirst(",", "");
	}

	/**
	 * 序列化玩家操作信息
	 */
	public final String serializeMoves() {
		// Uses the same leading-comma scheme as serializeLayout; an empty move list gives an empty
		// string, which the restore methods treat as nothing to restore.
		StringBuilder builder = new StringBuilder();
		Move move;
		for (int i = 0; i < moves.size(); i++) {
			move = moves.get(i);
			builder.append(',').append(move.getPieceId()).append(",")
					.append(move.getDirection()).append(",").append(move.getDistance());
		}
		// One pieceId,direction,distance triple per move, the format the restore methods read back.
		return builder.toString().replaceFirst(",", "");
	}

	/**
	 * 布局检验方法 是否达到胜利条件：大块到达出口位置
	 */
	public final boolean isSolved() {
		boolean state = false;
		Piece p;
		for (int i = 0; i < pieces.size(); i++) {
			p = pieces.get(i);
			// The board is solved when a shape 4 piece sits at row 1, col 3, covering cols 3 to 4
			// and rows 1 to 2; the first match ends the scan.
			if (p.getShape() == 4 && p.getRow() == 1 && p.getCol() == 3) {
				state = true;
				break;
			}
		}
		return state;
	}
	
	/** 获取最优解步数 */
	public final int getOptimalMoves() {
		return optimalMoves;
	}
	
	/** 获取当前关卡最好成绩 */
	public final int getBestMoves() {
		return bestMoves;		
	}
}
