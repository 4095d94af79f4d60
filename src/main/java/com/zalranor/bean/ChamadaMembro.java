/*
 * Plain data holder that joins a Chamada with a Membro and carries the presenca, falta, presenca0,
 * presenca1 and excluido ints plus a justificativa text. Each constructor fills a different subset
 * of these fields, and any field a constructor does not set stays 0 or null. Nothing here computes
 * falta or the presenca values; the class only stores and returns them, so consistency between
 * them depends on the code that sets them.
 */
package com.zalranor.bean;

public class ChamadaMembro {
    private int codchamadamembro;
    private int presenca;
    private int excluido;
    private int falta;
    private int presenca0;
    private int presenca1;
    private String justificativa;
    private Chamada chamada;
    private Membro membro;

    /**
     * Sets the code, presenca, excluido and both links, while falta, presenca0 and presenca1 stay
     * 0 and justificativa stays null.
     */
    public ChamadaMembro(int codchamadamembro, int presenca, int excluido, Chamada chamada, Membro membro) {
        this.codchamadamembro = codchamadamembro;
        this.presenca = presenca;
        this.excluido = excluido;
        this.chamada = chamada;
        this.membro = membro;
    }

    /**
     * Leaves membro null and codchamadamembro, excluido and the counters at 0, so calling
     * getMembro on an object built this way returns null.
     */
    public ChamadaMembro(Chamada chamada, int presenca, String justificativa) {
        this.chamada = chamada;
        this.presenca = presenca;
        this.justificativa = justificativa;
    }

    /**
     * Mirrors the previous form: membro is set and chamada is left null, with excluido and the
     * counters at 0.
     */
    public ChamadaMembro(int codchamadamembro, int presenca, Membro membro, String justificativa) {
        this.codchamadamembro = codchamadamembro;
        this.presenca = presenca;
        this.membro = membro;
        this.justificativa = justificativa;
    }

    /**
     * The fullest form. Only falta is left at 0 and has to be set through setFalta.
     */
    public ChamadaMembro(int codchamadamembro, int presenca, int excluido, int presenca0,
                         int presenca1, String justificativa, Chamada chamada, Membro membro) {
        this.codchamadamembro = codchamadamembro;
        this.presenca = presenca;
        this.excluido = excluido;
        this.presenca0 = presenca0;
        this.presenca1 = presenca1;
        this.justificativa = justificativa;
        this.chamada = chamada;
        this.membro = membro;

    }

    public ChamadaMembro() {
    }

    public int getCodchamadamembro() {
        return codchamadamembro;
    }

    public void setCodchamadamembro(int codchamadamembro) {
        this.codchamadamembro = codchamadamembro;
    }

    public int getPresenca() {
        return presenca;
    }

    public void setPresenca(int presenca) {
        this.presenca = presenca;
    }

    public int getExcluido() {
        return excluido;
    }

    public void setExcluido(int excluido) {
        this.excluido = excluido;
    }

    public int getPresenca0() {
        return presenca0;
    }

    public void setPresenca0(int presenca0) {
        this.presenca0 = presenca0;
    }

    public int getPresenca1() {
        return presenca1;
    }

    public void setPresenca1(int presenca1) {
        this.presenca1 = presenca1;
    }

    public Chamada getChamada() {
        return chamada;
    }

    public void setChamada(Chamada chamada) {
        this.chamada = chamada;
    }

    public Membro getMembro() {
        return membro;
    }

    public void setMembro(Membro membro) {
        this.membro = membro;
    }

    public int getFalta() {
        return falta;
    }

    public void setFalta(int falta) {
        this.falta = falta;
    }

    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }
}
