package com.valmelia.boommenu.Piece;

/**
 * 弹出的条数
 */
public enum PiecePlaceEnum {
    /**
     * pieceNumber caps the rows BoomMenuButton shows.
     */
    HAM_1(1), HAM_2(2), HAM_3(3), HAM_5(5);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
