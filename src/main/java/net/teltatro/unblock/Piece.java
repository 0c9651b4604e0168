/*
 * Puzzle block stored as a shape code plus the row and column of its top-left cell. occupies
 * derives the covered cells from these, and move shifts that anchor cell by a number of cells.
 * Neither method looks at board bounds or at other pieces.
 */
package net.teltatro.unblock;

/**
 * Puzzle Piece.
 */
public final class Piece {
    private int id;
    private int shape; // 1: one cell, 2: two cells in a row, 3: two cells in a column, 4: two by two
    private int row;
    private int col;

    /**
     * The no-argument constructor leaves every field at 0, and shape 0 occupies no cell until
     * setShape is called.
     */
    public Piece() {}

    public Piece(int id, int shape, int row, int col) {
        this.id = id;
        this.shape = shape;
        this.row = row;
        this.col = col;
    }

    public final int getId() {
        return id;
    }

    public final void setShape(int shape) {
        this.shape = shape;
    }

    /**
     * Each shape extends right and down from the anchor: a shape 4 piece at row 2, column 1 covers
     * (2,1), (3,1), (2,2) and (3,2). A shape code outside 1 to 4 covers nothing.
     */
    public final boolean occupies(int row, int col) {
        boolean res = false;
        switch (shape) {
            case 1:
                if (row == this.row && col == this.col)
                    res = true;
                break;
            case 2:
                if (row == this.row && col == this.col) {
                    res = true;
                } else if (row == this.row && col == this.col + 1) {
                    res = true;
                }
                break;
            case 3:
                if (row == this.row && col == this.col) {
                    res = true;
                } else if (row == this.row + 1 && col == this.col) {
                    res = true;
                }
                break;
            case 4:
                if (row == this.row && col == this.col) {
                    res = true;
                } else if (row == this.row + 1 && col == this.col) {
                    res = true;
                } else if (row == this.row && col == this.col + 1) {
                    res = true;
                } else if (row == this.row + 1 && col == this.col + 1) {
                    res = true;
                }
                break;
        }
        return res;
    }

    public final int getShape() {
        return shape;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getRow() {
        return row;
    }

    public final void setCol(int col) {
        this.col = col;
    }

    // Direction 1 and 2 move along the rows, 3 and 4 along the columns.
    public final void move(int direction, int x) {
        // A direction outside 1 to 4 leaves the position unchanged; direction 4 with x = 2 moves
        // column 1 to 3.
        switch (direction) {
            case 1:
                row -= x;
                break;
            case 2:
                row += x;
                break;
            case 3:
                col -= x;
                break;
            case 4:
                col += x;
                break;
        }
    }

    public final int getCol() {
        return col;
    }
}
