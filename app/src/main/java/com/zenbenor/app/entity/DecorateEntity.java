/*
 * Holds two int ids, a name, an address, a logo, an integer OverallEvaluation and three
 * String-typed values in private fields with matching accessors; nothing is validated or derived
 * between set and get.
 */
package com.zenbenor.app.entity;

public class DecorateEntity {

    private int GsId;
    private int GsUserId;
    private String GsName;
    private String GsAddr;
    private String GsLogo;
    /**
     * A primitive int that reads 0 until set; any int is accepted, since no range is enforced
     * here.
     */
    private int OverallEvaluation;
    /**
     * These three values are Strings, not numbers, so comparing them as text puts "10" before "9",
     * and any numeric use needs parsing that can throw NumberFormatException.
     */
    private String GoodEvaluationStr;
    private String EvaluateCountStr;
    private String ExcellentCaseStr;

    public int getGsId() {
        return GsId;
    }

    public void setGsId(int gsId) {
        GsId = gsId;
    }

    public int getGsUserId() {
        return GsUserId;
    }

    public void setGsUserId(int gsUserId) {
        GsUserId = gsUserId;
    }

    public String getGsName() {
        return GsName;
    }

    public void setGsName(String gsName) {
        GsName = gsName;
    }

    public String getGsAddr() {
        return GsAddr;
    }

    public void setGsAddr(String gsAddr) {
        GsAddr = gsAddr;
    }

    public String getGsLogo() {
        return GsLogo;
    }

    public void setGsLogo(String gsLogo) {
        GsLogo = gsLogo;
    }

    public int getOverallEvaluation() {
        return OverallEvaluation;
    }

    public void setOverallEvaluation(int overallEvaluation) {
        OverallEvaluation = overallEvaluation;
    }

    public String getGoodEvaluationStr() {
        return GoodEvaluationStr;
    }

    public void setGoodEvaluationStr(String goodEvaluationStr) {
        GoodEvaluationStr = goodEvaluationStr;
    }

    public String getEvaluateCountStr() {
        return EvaluateCountStr;
    }

    public void setEvaluateCountStr(String evaluateCountStr) {
        EvaluateCountStr = evaluateCountStr;
    }

    public String getExcellentCaseStr() {
        return ExcellentCaseStr;
    }

    public void setExcellentCaseStr(String excellentCaseStr) {
        ExcellentCaseStr = excellentCaseStr;
    }
}
