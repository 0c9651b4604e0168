package net.teltatro.unblock;

/**
 * One move: the piece's id (its index in GameBoard's piece list), a direction as in Piece.move
 * and a distance in cells.
 */
public final class Move {
	private int pieceId;
	private int direction;
	private int distance;

	public Move() {
	}

	public Move(int pieceId, int direction, int distance) {
		this.pieceId = pieceId;
		this.direction = direction;
		this.distance = distance;
	}

	public final int getPieceId() {
		return pieceId;
	}

	public final void setPieceId(int pieceId) {
		this.pieceId = pieceId;
	}

	public final int getDirection() {
		return direction;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}
}
