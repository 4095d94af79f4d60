/*
 * Common contract of the DAOs: open, close, insert, delete, update, list all, and find one by
 * integer code, on untyped objects.
 */
package com.zalranor.dao;

import java.sql.SQLException;
import java.util.ArrayList;

public interface InterfaceDAO{
    public Object abrir() throws SQLException;
    public void fechar();    
    public long inserir(Object objeto);
    public boolean excluir(Object objeto);
    public boolean atualizar(Object objeto);
    public ArrayList buscar();
    public Object buscar(int codigo);
}
