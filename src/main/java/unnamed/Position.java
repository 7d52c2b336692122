/*
 * Keeps a 64-cell copy of the owner's squares with some codes remapped, and writes it out as an
 * eight-per-line text grid. Cell codes 0 to 11 print as piece letters, lowercase for 0 to 5 and
 * uppercase for 6 to 11.
 */
package unnamed;

public final class Position {

    public byte[] cells = new byte[64];
    public Board owner;

    public Position(Board owner) {
        this.owner = owner;
    }

    public final void initCells() {

        for (int i = 0; i < 64; i++) {

            byte pieceId = owner.squares[i];

            // Code 0 in the first eight cells becomes 4.
            if (pieceId == 0) {
                if (i < 8)
                    pieceId = 4;
            }

            if (pieceId == 6) {
                // Code 6 in the last eight cells (indices 56 to 63) becomes 10.
                if (i > 64 - 8 - 1) {
                    pieceId = 10;
                }
            }

            cells[i] = pieceId;
        }
    }

    public final byte cellAt(int pos) {
        return cells[pos];
    }

    public final void dump(StringBuffer sb) {

        String piecesStr = " .";
        for (int i = 0; i < cells.length; i++) {

            // A newline goes before every eighth cell, so the grid starts on a fresh line.
            if ((i & 0x07) == 0)
                sb.append('\n');

            char c;
            switch (cells[i]) {
            case 0:
                c = 'p';
                break;
            case 1:
                c = 'k';
                break;
            case 2:
                c = 'b';
                break;
            case 3:
                c = 'r';
                break;
            case 4:
                c = 'q';
                break;
            case 5:
                c = 'x';
                break;
            case 6:
                c = 'P';
                break;
            case 7:
                c = 'K';
                break;
            case 8:
                c = 'B';
                break;
            case 9:
                c = 'R';
                break;
            case 10:
                c = 'Q';
                break;
            case 11:
                c = 'X';
                break;
            default:
                // Any other code prints as ' ' or '.' according to the parity of rank plus file.
                // For example, i=9 gives 1+9=10, which is even, so a space. Only the low bit of
                // file matters, so the unmasked i works.
                byte rank = (byte) (i >> 3);
                byte file = (byte) i;
                c = piecesStr.charAt((rank + file) & 1);
                break;
            }

            sb.append(c);
        }

        sb.append('\n');
    }

    public final void copyFrom(Position other) {
        // other must hold at least 64 cells.
        System.arraycopy(other.cells, 0, this.cells, 0, 64);
    }
}
