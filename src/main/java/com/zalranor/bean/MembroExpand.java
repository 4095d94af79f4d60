/*
 * Group model for the thoughtbot expandable RecyclerView library: each MembroExpand is a header
 * whose children are ChamadaExpand items. It also holds qtdfaltas and qtdpresencas counts, kept as
 * Strings.
 */
package com.zalranor.bean;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class MembroExpand extends ExpandableGroup<ChamadaExpand> {

    private String name;
    private String qtdfaltas;
    private String qtdpresencas;

    public MembroExpand(String title, List<ChamadaExpand> items, String qtdfaltas, String qtdpresencas) {
        super(title, items);
        // The title passed to ExpandableGroup is also copied into name so that equals and hashCode
        // can use it.
        name = title;
        this.qtdfaltas = qtdfaltas;
        this.qtdpresencas = qtdpresencas;
    }

    public String getName() {
        return name;
    }

    public String getQtdfaltas() {
        return qtdfaltas;
    }

    public void setQtdfaltas(String qtdfaltas) {
        this.qtdfaltas = qtdfaltas;
    }

    public String getQtdpresencas() {
        return qtdpresencas;
    }

    public void setQtdpresencas(String qtdpresencas) {
        this.qtdpresencas = qtdpresencas;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MembroExpand)) return false;

        MembroExpand that = (MembroExpand) o;

        // Equality uses only the name. The item list and both counts are ignored, so two groups
        // with the same title are equal.
        return getName() != null ? getName().equals(that.getName()) : that.getName() == null;

    }

    @Override
    public int hashCode() {
        return getName() != null ? getName().hashCode() : 0;
    }
}
