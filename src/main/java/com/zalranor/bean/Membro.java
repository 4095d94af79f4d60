/*
 * Data holder for a Membro with an int codmembro, a nome and an int excluido. Its constructors set
 * different subsets of these and leave the rest at 0 or null.
 */
package com.zalranor.bean;

public class Membro {
	private int codmembro;
	private String nome;
	private int excluido;

	public Membro(int codmembro, String nome, int excluido) {
		this.codmembro = codmembro;
		this.nome = nome;
		this.excluido = excluido;
	}

	/**
	 * GrupoMembro calls this to pre-fill an empty member, which starts with codmembro and excluido
	 * at 0 and nome null.
	 */
	public Membro() {
	}

	public Membro(int codmembro, String nome) {
		this.codmembro = codmembro;
		this.nome = nome;
	}

	public Membro(String nome) {
		this.nome = nome;
	}

	public Membro(int codmembro) {
		this.codmembro = codmembro;
	}

	public int getCodmembro() {
		return codmembro;
	}

	public void setCodmembro(int codmembro) {
		this.codmembro = codmembro;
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
