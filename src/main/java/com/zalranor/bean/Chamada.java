/*
 * Plain data holder for a Chamada record: an int codchamada, a datachamada kept as a String, int
 * tipo and excluido values, a linked Grupo and a descricao text. It has no logic beyond
 * constructors, getters and setters, and ChamadaMembro holds a reference to it.
 */
package com.zalranor.bean;

public class Chamada {
    private int codchamada;
	private String datachamada;
    private int tipo;
    private int excluido;
    private Grupo grupo;
    private String descricao;

    public Chamada(int codchamada, String datachamada, int tipo, int excluido, Grupo grupo, String descricao) {
        this.codchamada = codchamada;
        this.datachamada = datachamada;
        this.tipo = tipo;
        this.excluido = excluido;
        this.grupo = grupo;
        this.descricao = descricao;
    }

    /**
     * The no-argument constructor leaves every int at 0 and every reference, grupo included, at
     * null, so callers must fill the fields through the setters.
     */
    public Chamada() {
    }

    /**
     * This partial constructor sets only the date, tipo and descricao, so codchamada and excluido
     * stay 0 and grupo stays null until set.
     */
    public Chamada(String datachamada, int tipo, String descricao) {
        this.datachamada = datachamada;
        this.tipo = tipo;
        this.descricao = descricao;
    }

    public Chamada(int codchamada) {
    }

    public int getCodchamada() {
        return codchamada;
    }

    public void setCodchamada(int codchamada) {
        this.codchamada = codchamada;
    }

    public String getDatachamada() {
        return datachamada;
    }

    public void setDatachamada(String datachamada) {
        this.datachamada = datachamada;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getExcluido() {
        return excluido;
    }

    public void setExcluido(int excluido) {
        this.excluido = excluido;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
