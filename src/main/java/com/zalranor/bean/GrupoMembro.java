/*
 * Data holder linking a Grupo to a Membro, with its own codgrupomembro and an excluido flag. The
 * no-argument and code-only constructors create empty Membro and Grupo objects, so getMembro and
 * getGrupo return non-null there. The other two constructors store whatever references they are
 * given.
 */
package com.zalranor.bean;

public class GrupoMembro {
	
	private int codgrupomembro;

    public GrupoMembro(int codgrupomembro, Grupo grupo, Membro membro, int excluido) {
        this.codgrupomembro = codgrupomembro;
        this.grupo = grupo;
        this.membro = membro;
        this.excluido = excluido;
    }

	private Grupo grupo;
	private Membro membro;
    private int excluido;

	public GrupoMembro() {
        membro = new Membro();
        grupo = new Grupo();
    }

    /**
     * Takes membro before grupo, the reverse order of the four-argument form, and leaves excluido
     * at 0.
     */
    public GrupoMembro(int codgrupomembro, Membro membro, Grupo grupo) {
        this.codgrupomembro = codgrupomembro;
        this.membro = membro;
        this.grupo = grupo;
    }

    public GrupoMembro(int codgrupomembro) {
        this.codgrupomembro = codgrupomembro;
        membro = new Membro();
        grupo = new Grupo();
    }

    public int getCodgrupomembro() {
		return codgrupomembro;
	}
	public void setCodgrupomembro(int codgrupomembro) {
		this.codgrupomembro = codgrupomembro;
	}
	public Grupo getGrupo() {
		return grupo;
	}
	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}
	public Membro getMembro() {
		return membro;
	}
	public void setMembro(Membro membro) {
		this.membro = membro;
	}

    public int getExcluido() {
        return excluido;
    }

    public void setExcluido(int excluido) {
        this.excluido = excluido;
    }
}
