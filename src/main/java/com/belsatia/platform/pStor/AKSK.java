/*
 * Immutable pair of ak and sk values.
 */
package com.belsatia.platform.pStor;

/**
 * 访问密钥对
 */
public class AKSK {

    private final String ak;

    private final String sk;

    public AKSK(String ak, String sk) {
        this.ak = ak;
        this.sk = sk;
    }

    public String getAK() {
        return ak;
    }

    public String getSK() {
        return sk;
    }

    @Override
    public String toString() {
        // Leaves sk out, so the printed text never contains it.
        return "AKSK[ak=" + ak + "]";
    }
}
