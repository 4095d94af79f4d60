/*
 * Binds an expandable list in which each group is a member (MembroExpand) and its children are
 * that member's calls (ChamadaExpand). Group rows show the member's name with absence and presence
 * counts, and child rows show the call's name. Both bind methods cast the group to MembroExpand,
 * so every group passed to the constructor must be of that type.
 */
package com.zalranor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalranor.bean.ChamadaExpand;
import com.zalranor.bean.MembroExpand;
import com.zalranor.chamada.R;
import com.zalranor.viewholder.ChamadaViewHolder;
import com.zalranor.viewholder.MembroViewHolder;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class AdapterMembroExpand extends ExpandableRecyclerViewAdapter<MembroViewHolder, ChamadaViewHolder> {

	public AdapterMembroExpand(List<? extends ExpandableGroup> groups) {
		super(groups);
	}

	@Override
	public MembroViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_item_membro, parent, false);
		return new MembroViewHolder(view);
	}

	@Override
	public ChamadaViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_item_chamada, parent, false);
		return new ChamadaViewHolder(view);
	}

	@Override
	public void onBindChildViewHolder(ChamadaViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {

		// childIndex indexes the group's own item list, not the flat list position.
		final ChamadaExpand chamada = ((MembroExpand) group).getItems().get(childIndex);
		holder.setChamada(chamada.getName());
	}

	@Override
	public void onBindGroupViewHolder(MembroViewHolder holder, int flatPosition, ExpandableGroup group) {
		holder.setNome(group);
		holder.setQtdFaltas(((MembroExpand) group).getQtdfaltas());

		holder.setQtdPresencas(((MembroExpand) group).getQtdpresencas());
	}
}
