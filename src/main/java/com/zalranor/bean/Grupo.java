/*
 * Plain holder for one GRUPO row, with its code, name and EXCLUIDO flag. It has an empty
 * constructor, a code-only constructor and a full one.
 */
package com.zalranor.bean;

public class Grupo {
	private int codgrupo;
	private String nome;
	/**
	 * Mirrors the EXCLUIDO column, which defaults to 0.
	 */
	private int excluido;

	public Grupo() {
	}

	public Grupo(int codgrupo) {
		this.codgrupo = codgrupo;
	}

	public Grupo(int codgrupo, String nome, int excluido) {
		this.codgrupo = codgrupo;
		this.nome = nome;
		this.excluido = excluido;
	}

	public int getCodgrupo() {
		return codgrupo;
	}

	public void setCodgrupo(int codgrupo) {
		this.codgrupo = codgrupo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public int getExcluido() {
		return excluido;
	}

	public void setExcluido(int excluido) {
		this.excluido = excluido;
	}
}
