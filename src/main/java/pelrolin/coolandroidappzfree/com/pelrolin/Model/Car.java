/*
 * Describes one sliding block by its top-left row and column, its length, orientation and type,
 * where type 0 marks the target. Direction codes are 0 up, 1 right, 2 down and 3 left; move shifts
 * the origin by one cell, does not check the board, and ignores any other code.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

public class Car {
    public int id;
    public int col;
    public int row;
    public int length;
    public boolean vertical;
    public boolean enabled;
    public int type;
    public boolean isTarget;

    public Car(int carId, int carLength, int carRow, int carCol, int carType, boolean orientation){
        id = carId; length = carLength; col = carCol; row = carRow; vertical = orientation; enabled =
                true; type = carType;
        if(type == 0) {
            isTarget = true;
        }
        else {
            isTarget = false;
        }
    }

    /**
     * Copies every field, so the copy can move without changing the original.
     */
    public Car(Car old)
    {
        id = old.id; length = old.length; col = old.col; row = old.row; vertical = old.vertical; enabled = old.enabled; type = old.type; isTarget = old.isTarget;
    }

    public boolean isTarget() { return isTarget; }

    public int getCol() { return col; }

    public int getRow() { return row; }

    /**
     * For a horizontal car of length 3 at column 2, the last column is 4.
     */
    public int getLastCol() { return vertical ? col : col + length - 1; }

    public int getLastRow() { return vertical ? row + length - 1 : row; }

    public void move(int direction){
        switch(direction){
            case 0:
                this.row--;
                break;
            case 1:
                this.col++;
                break;
            case 2:
                this.row++;
                break;
            case 3:
                this.col--;
                break;
        }
    }
}
