package unnamed;

/** A Huffman table. */
public final class HuffmanTable {
    /* Construct a Huffman table.

       @param bitLengths An array of bit-lengths, one for each
                         symbol. The value 0 means the symbol is not
                         used. That symbol index is not stored in the
                         huffman tree.
    */
    public HuffmanTable(byte[] bitLengths) {
        // Builds canonical codes: the lengths alone fix every code, with shorter codes numerically
        // first and equal lengths taken in symbol order.
        int[] symbols = new int[bitLengths.length];
        // Count of codes-length for codes.
        int[] lengthCount = new int[NUMBER_BITS_MAX + 1];
        int[] nextCode = new int[NUMBER_BITS_MAX + 1];
        root = new Node();
        // Record max-length of codes.
        maxLength = 0;
        // Set lengthCount to count of codes for each code-length.
        for (int i = 0; i < bitLengths.length; i++) {
            // Each length must be 0 to NUMBER_BITS_MAX; any other byte throws here.
            ++lengthCount[bitLengths[i]];
            if (bitLengths[i] > maxLength)
                maxLength = bitLengths[i];
        }
        // Find the numerical value of the smallest code for
        // each code length.
        int code = 0;
        // Unused symbols must not advance the first code of length 1.
        lengthCount[0] = 0;
        for (int bits = 1; bits <= NUMBER_BITS_MAX; ++bits) {
            // Lengths {2,1,3,3} give nextCode[1]=0, nextCode[2]=2 and nextCode[3]=6, so the
            // symbols get 10, 0, 110 and 111.
            code = (code + lengthCount[bits - 1]) << 1;
            nextCode[bits] = code;
        }
        // Assign numerical values to all codes, then place them
        // into the huffman tree.
        for (int i = 0; i < symbols.length; i++) {
            // Get length of code.
            int codeLength = bitLengths[i];
            // If code not used, skip it.
            if (codeLength == 0)
                continue;
            symbols[i] = nextCode[codeLength]++;
        }
        // Fill in huffman tree from symbol->code table.
        for (int i = 0; i < symbols.length; i++)
            insert(i, symbols[i], bitLengths[i]);
    }

    /* Insert a symbol into the huffman tree.
       @param symbol The symbol/leaf value.
       @param code The code.
       @param length The length of the huffman code.
    */
    private void insert(int symbol, int code, int length) {
        Node cn = root;
        // The tree is built from the most significant code bit down. For length 0, 1 << -1 is
        // evaluated but never used.
        int bit = 1 << (length - 1);

        if (length == 0)
            return;
        // Walk every code-bit, creating nodes as needed.
        for (int i = 0; i < length; ++i) {
            int branch = ((bit & code) == 0 ? 0 : 1);
            // If branch is null, create new node.
            if (cn.children[branch] == null)
                cn.children[branch] = new Node();
            cn = cn.children[branch];
            // Adjust code-bit.
            bit >>>= 1;
        }
        // The target node must not already hold a symbol.
        if (cn.isLeaf())
            throw new RuntimeException("leaf already in use");
        cn.symbol = symbol;
    }

    /* Decode a symbol using the huffman tree.

       @param bits a bit sequence containing the Huffman code.

       @return a symbol with the length in bits of the code packed into the
       high short.  */
    public final int decode(int bits) {
        int len = 0;
        Node cn = root;
        do {
            // Bits are read from the lowest bit up, so a code must arrive reversed: 110 is passed
            // as 0b011. If every length is zero, root has no children and any input throws.
            cn = cn.children[(bits & 1)];
            if (cn == null)
                throw new RuntimeException("non-existant code:" +
                  Util.toBinary(bits, 32));
            bits >>>= 1;
            ++len;
        } while (!cn.isLeaf());
        // Length 3 with symbol 2 gives (3 << 16) | 2 = 196610, so a symbol must fit in 16 bits.
        return (len << 16) | cn.symbol;
    }

    /* Return a string rep of the Huffman tree.
       @return The string representation of the tree.
    */
    public final String toString() {
        return root.dump(0, ' ');
    }

    /* The maximum bit-length for any code.  */
    public int maxLength;

    /* The root node.  */
    private Node root;

    /* Default constraint on number of bits allowed for Huffman code. */
    static final int NUMBER_BITS_MAX = 15;

    /* A huffman tree node.  */
    private static final class Node {

        /* Construct a node. */
        Node() {
            children = new Node[2];
            symbol = -1;
        }

        /* Whether this node is a leaf. */
        public final boolean isLeaf() {
            // -1 marks an inner node, so a stored symbol is never negative.
            return (symbol >= 0);
        }

        /* String dump of Huffman tree.
           @param level The current node level (for indenting).
           @param sign A character to prepend; either '0'/'1' for binary.
           @return The string representation of the tree.
        */
        public final String dump(int level, char sign) {
            StringBuffer blanks = new StringBuffer();
            for (int i = 0; i < level; ++i)
                blanks.append(' ');

            // The 0 child prints before the 1 child, each one space deeper.
            return (blanks.toString() + sign + " " +
                    (isLeaf() ? Util.toBinary(symbol, 3, '0') : "+") + "\n" +
                    (children[0] == null ? "" : children[0].dump(level + 1,
                    '0')) + (children[1] == null ? "" : children[1].dump(level +
                    1, '1')));
        }

        /* The children nodes.  */
        public Node[] children;

        /* The symbol for this node; =-1 if not a leaf node.  */
        public int symbol;
    }
}
