/*
 * Plain mutable holder for a total amount and four charge amounts, each stored as a boxed Long
 * with no validation.
 */
package com.linecorp.LGFARMKR.domain;

public class Balance {
    /**
     * Boxed fields start as null and stay null until set. A caller that unboxes a getter result
     * into a long must check for null first.
     */
    private Long TOTAMT;
    private Long CHRG1AMT;
    private Long CHRG2AMT;
    private Long CHRG3AMT;
    private Long CHRG4AMT;

    public Long getTOTAMT() {
        return TOTAMT;
    }

    public void setTOTAMT(Long TOTAMT) {
        this.TOTAMT = TOTAMT;
    }

    public Long getCHRG1AMT() {
        return CHRG1AMT;
    }

    public void setCHRG1AMT(Long CHRG1AMT) {
        this.CHRG1AMT = CHRG1AMT;
    }

    public Long getCHRG2AMT() {
        return CHRG2AMT;
    }

    public void setCHRG2AMT(Long CHRG2AMT) {
        this.CHRG2AMT = CHRG2AMT;
    }

    public Long getCHRG3AMT() {
        return CHRG3AMT;
    }

    public void setCHRG3AMT(Long CHRG3AMT) {
        this.CHRG3AMT = CHRG3AMT;
    }

    public Long getCHRG4AMT() {
        return CHRG4AMT;
    }

    public void setCHRG4AMT(Long CHRG4AMT) {
        this.CHRG4AMT = CHRG4AMT;
    }

}
