/*
 * Shows each group member as a numbered checkbox for taking a roll call, and saves the roll call
 * when the activity's register button is pressed. Presence flags and justification texts live in
 * two lists that run parallel to the member list, indexed by adapter position. Checkbox clicks and
 * the justification dialog write into those lists at the holder's bound position, while add and
 * remove shift all three lists together. The constructor wires the register button to insert one
 * Chamada row and then one ChamadaMembro row per member. It then offers to share a plain-text
 * report through a send chooser before finishing the activity.
 */
package com.zalranor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.chamada.ChamadaActivity;
import com.zalranor.chamada.MembroActivity;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.google.android.material.snackbar.Snackbar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterMembroChamada extends RecyclerView.Adapter<AdapterMembroChamada.ViewHolder> {

	/**
	 * Holds the most recently created item view; the justification dialog passes it as the parent
	 * when inflating its layout, with attach set to false.
	 */
	public View view;
	private ChamadaActivity chamadaActivity;
	/**
	 * Overwritten by every ViewHolder constructor, but each listener is attached inside that
	 * constructor, so every row's button still gets its own listener.
	 */
	ImageView btnJustificativa;

	private SharedPreferences vrShared = null;
	private SharedPreferences.Editor vrEditor = null;

	private GrupoDAO grupoDao = null;
	private ChamadaDAO chamadaDAO = null;
	private ChamadaMembroDAO chamadaMembroDAO = null;
	private Chamada chamada = null;
	private ChamadaMembro chamadaMembro = null;

	private Context context;
	private List<Boolean> checkchamada;

	/**
	 * One flag per row, at the same index as mDataset; false means absent, and each flag is saved
	 * as presence 1 or 0.
	 */
	ArrayList<Boolean> checkedStatus = null;

	String message = null;

	private ArrayList<GrupoMembro> mDataset;
	private Snackbar snackbar;

	/**
	 * One text per row, at the same index as mDataset; null means nothing was entered, and it is
	 * saved as "n".
	 */
	ArrayList<String> justificativa = null;


	public class ViewHolder extends RecyclerView.ViewHolder {

		private GrupoMembro grupomembro;

		public CheckBox txtNome;
		/**
		 * Set in onBindViewHolder; the listeners read it at click time, so they act on whichever
		 * row the holder currently shows.
		 */
		public int position;

		public ViewHolder(View itemView) {
			super(itemView);

			view = itemView;
			txtNome = (CheckBox) itemView.findViewById(R.id.cbListaNomeMembro);
			btnJustificativa = (ImageView) itemView.findViewById(R.id.btnJustificativa);

			txtNome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the checkbox state in the list so it survives view recycling;
					// onBindViewHolder reads it back from there.
					checkedStatus.set(position, txtNome.isChecked());
				}
			});

			btnJustificativa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getResources().getString(R.string.etJustificativa));
					builder.setCancelable(false);

					// Set up the input
					LayoutInflater inflater = LayoutInflater.from(context);
					// The parent only supplies layout parameters here, because attach is false;
					// the dialog itself holds the inflated view.
					View view2 = inflater.inflate(R.layout.frame_justificativa, (ViewGroup) AdapterMembroChamada.this.view, false);

					final EditText input = (EditText) view2.findViewById(R.id.tvJustificativa);

					input.setInputType(InputType.TYPE_CLASS_TEXT);
					// Prefills the field with the text saved earlier for this row; a null entry
					// leaves the field empty.
					input.setText(justificativa.get(position));

					builder.setView(view2);


					input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean b) {
						}
					});

					// Set up the buttons
					builder.setPositiveButton(context.getResources().getString(R.string.btnSalvar), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(imm!=null){
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
							}

							// The text is stored only on the positive button, so Cancel keeps the
							// earlier value.
							justificativa.set(position, input.getText().toString());
						}
					});

					builder.setNegativeButton(context.getResources().getString(R.string.btnCancelar), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(imm!=null){
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
							}
							dialog.cancel();
						}
					});

					builder.show();

					// Focusing the field and forcing the keyboard open lets the user type at once
					// when the dialog appears.
					input.requestFocus();
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			});

		}
	}

	/**
	 * Inserts at the same index in all three lists, with the row unchecked and no justification,
	 * so the lists stay aligned; position must be between 0 and the current size.
	 */
	public void add(int position, GrupoMembro item) {
		mDataset.add(position, item);
		checkedStatus.add(position, false);
		justificativa.add(position, null);
		notifyItemInserted(position);
	}

	/**
	 * The position comes from indexOf, so an item not in the list gives -1 and the first remove
	 * call throws.
	 */
	public void remove(final GrupoMembro item, View view) {
		final int position = mDataset.indexOf(item);

		mDataset.remove(position);
		// The removed flag and text are kept in finals so that the undo action can put them back.
		final Boolean marcado = checkedStatus.remove(position);
		final String motivo = justificativa.remove(position);
		notifyItemRemoved(position);

		snackbar = Snackbar.make(view, context.getResources().getString(R.string.grupoExcluido), Snackbar.LENGTH_SHORT).setActionTextColor(Color.YELLOW)
				.setAction(context.getResources().getString(R.string.sbDesfazer), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// add re-inserts the defaults, and the next two lines overwrite them with
						// the saved values; a checked row 2 with text "x" comes back at row 2,
						// checked, with "x".
						add(position, item);
						checkedStatus.set(position, marcado);
						justificativa.set(position, motivo);
						item.setExcluido(0);
						((MembroActivity) context).atualizarMembroNoGrupo(item);
					}
				});

		snackbar.show();
		// The item is flagged as excluded and persisted at once; undo sets the flag back to 0 and
		// persists again.
		item.setExcluido(1);
		((MembroActivity) context).atualizarMembroNoGrupo(item);
	}

	TextView btnCadastrarChamada;
	/**
	 * The context must be the ChamadaActivity that holds btnCadastrarChamada, since it is cast and
	 * searched for that view.
	 */
	public AdapterMembroChamada(final Context context, final ArrayList<GrupoMembro> myDataset) {

		mDataset = myDataset;
		this.context = context;

		// Both lists are indexed by adapter position; add and remove shift them with mDataset.
		checkedStatus = new ArrayList<>(Collections.nCopies(myDataset.size(), false));
		// The cast fixes the element type so that nCopies yields a list of String nulls.
		justificativa = new ArrayList<>(Collections.nCopies(myDataset.size(), (String) null));

		btnCadastrarChamada = (TextView) ((ChamadaActivity) this.context).findViewById(R.id.btnCadastrarChamada);
		btnCadastrarChamada.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				chamada = new Chamada();
				chamadaDAO = new ChamadaDAO(context);
				// The "cadastro" preferences supply the call type here and the default e-mail
				// address used later when sharing.
				SharedPreferences shared = context.getSharedPreferences("cadastro", Context.MODE_PRIVATE);

				chamada.setTipo(shared.getInt("tpchamadaInt", 0));
				chamada.setDatachamada(ChamadaActivity.dataBanco+" "+ChamadaActivity.horaBanco);
				// The group is taken from the first member, so an empty dataset makes get(0)
				// throw.
				chamada.setGrupo(myDataset.get(0).getGrupo());
				chamada.setDescricao(((ChamadaActivity) context).etDescricao.getText().toString());

				try {
					chamadaDAO.abrir();
					// The id returned by the insert is cast to int, and a value above 0 is what
					// the next check treats as success.
					chamada.setCodchamada((int) chamadaDAO.inserir(chamada));
					chamadaDAO.fechar();
					if (chamada.getCodchamada() > 0) {

						chamadaMembroDAO = new ChamadaMembroDAO(context);
						// Each member gets its own insert, with the DAO opened and closed around
						// every single row.
						for (int i = 0; i < myDataset.size(); i++)
						{
							chamadaMembro = new ChamadaMembro();

							chamadaMembro.setChamada(chamada);
							chamadaMembro.setMembro(myDataset.get(i).getMembro());

							// Row i of the dataset is paired with entry i of checkedStatus
							// and justificativa, so the three must stay aligned.
							if (checkedStatus.get(i))
								chamadaMembro.setPresenca(1);
							else
								chamadaMembro.setPresenca(0);

							// A null justification is stored as "n".
							chamadaMembro.setJustificativa((justificativa.get(i) != null) ? justificativa.get(i):"n");
							chamadaMembroDAO.abrir();
							chamadaMembro.setCodchamadamembro((int) chamadaMembroDAO.inserir(chamadaMembro));
							chamadaMembroDAO.fechar();
						}

						//Compartilhar a chamada
						if(chamada.getCodchamada() > 0)
						{
							AlertDialog.Builder alerta = new AlertDialog.Builder(context);
							alerta.setTitle("Compartilhar Chamada");
							alerta.setCancelable(false);

							alerta.setMessage("Deseja compartilhar a chamada?");

							alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface selected, int iWhich) {
									ArrayList<String> listaChamadaFeita = new ArrayList<String>();

									try {
										chamadaMembroDAO.abrir();
										// Reads back the saved lines for this call; each line is
										// sorted into a section by whether it contains the absent
										// or the present label text.
										listaChamadaFeita = chamadaMembroDAO.buscarChamadaFeita(chamada.getCodchamada());
										chamadaMembroDAO.fechar();

										message = "\n"+context.getResources().getString(R.string.relatorioChamadaChamadadoDia)+" "+ ChamadaActivity.dataMostrar+"\n"+chamada.getDescricao()+"\n"+context.getResources().getString(R.string.relatorioChamadaGrupo)+" "+chamada.getGrupo().getNome()+"\n\n";
										message = message + "*" + context.getResources().getString(R.string.tvAusentes) + "*\n";
										int cont2 = 0;
										// Numbering uses i + 1 from the full list, so both
										// sections share one numbering with gaps; for lines [A
										// absent, B present, C absent], the absent section shows 1
										// and 3 and the present section shows 2.
										for (int i = 0; i < listaChamadaFeita.size(); i++) {
											if (listaChamadaFeita.get(i).indexOf(context.getResources().getString(R.string.tvAusentes)) >= 0) {
												message = message + String.valueOf(i + 1) + ". " + listaChamadaFeita.get(i) + "\n";
												cont2++;
											}
										}
										//Se não tiver membros ausentes informa isso para o membro.
										if(cont2==0)
											message = message + context.getResources().getString(R.string.naoPossuiRegistros) + "\n";

										message = message + "\n*" + context.getResources().getString(R.string.tvPresentes) + "*\n";
										int cont1 = 0;
										for (int i = 0; i < listaChamadaFeita.size(); i++) {
											if (listaChamadaFeita.get(i).indexOf(context.getResources().getString(R.string.tvPresentes)) >= 0) {
												message = message + String.valueOf(i + 1) + ". " + listaChamadaFeita.get(i) + "\n";
												cont1++;
											}
										}
										//Se não tiver membros presentes informa isso para o membro.
										if(cont1==0)
											message = message + context.getResources().getString(R.string.naoPossuiRegistros) + "\n";

										//Incluir o total de presentes e ausentes
										message = message + "\n" + context.getResources().getString(R.string.tvPresentes) + ": " + cont1;
										// The totals are the counts of matched lines, not the size
										// of the list.
										message = message + "\n" + context.getResources().getString(R.string.tvAusentes) + ": " + cont2;

										message = message + "\n\n" + context.getResources().getString(R.string.relatorioChamadaUseApp) + " http://app-link.example/app";

										//Enviar email
										Intent sendIntent = null;
										// The recipients are the saved default address, which is
										// empty if none is set, followed by an empty string.
										String[] emailEnviar = {shared.getString("email", ""), ""};//Pega o emailPadrão cadastrado
										String tituloEmail = context.getResources().getString(R.string.relatorioChamadaTitulo);
										sendIntent = new Intent(android.content.Intent.ACTION_SEND);
										sendIntent.setType("text/plain");
										sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.relatorioChamadaChamadadoDia) + ChamadaActivity.dataBanco + context.getResources().getString(R.string.relatorioChamadaGrupo) + " " + chamada.getGrupo().getNome());
										sendIntent.putExtra(Intent.EXTRA_EMAIL, emailEnviar);
										// fromHtml turns the title into styled text, and
										// concatenating it with a String turns it back into plain
										// text.
										sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + tituloEmail) + message + "\n\n");
										try {
											// The chooser lets the user pick the sending app; if
											// no app can handle the intent, a toast reports it
											// instead.
											context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.relatorioChamadaSelecioneLocal)));
										} catch (ActivityNotFoundException e) {
											Toast.makeText(context, context.getResources().getString(R.string.relatorioChamadaNaoEmail), Toast.LENGTH_SHORT).show();
										}
									} catch (SQLException ex) {
										ex.printStackTrace();
									}
									// The dialog is closed and the activity is finished even after
									// a database error or a failed send.
									selected.dismiss();
									((ChamadaActivity) context).finish();
								}
							});
							//Finalizar
							alerta.setNegativeButton("Não", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface selected, int iWhich) {
									selected.dismiss();
									((ChamadaActivity) context).finish();
								}
							});

							// The success toast appears as soon as the dialog is shown; the
							// activity closes only when one of the dialog's buttons is pressed.
							alerta.create().show();

							Toast.makeText(context, context.getResources().getString(R.string.chamadaSalvaSucesso), Toast.LENGTH_SHORT).show();

						}
						else
						{
							snackbar = Snackbar.make(view, context.getResources().getString(R.string.erroSalvarChamada), Snackbar.LENGTH_SHORT);
							snackbar.show();
						}

					} else {
						snackbar = Snackbar.make(view, context.getResources().getString(R.string.erroSalvarChamada), Snackbar.LENGTH_SHORT);
						snackbar.show();
					}
				} catch (SQLException e) {
					// A database error is logged and shown; the screen stays open.
					e.printStackTrace();
					Snackbar.make(view, context.getResources().getString(R.string.erroSalvarChamada), Snackbar.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_membros_chamada, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.grupomembro = mDataset.get(position);
		// Records the bound position for the click listeners created in the ViewHolder
		// constructor.
		holder.position = position;

		// Restores the checkbox from the list; without this, a recycled view would show the state
		// of a different row.
		holder.txtNome.setChecked(checkedStatus.get(position));

		// The label is the 1-based number plus the name, for example "3. Name" at position 2.
		holder.txtNome.setText(String.valueOf(position+1)+". "+holder.grupomembro.getMembro().getNome());
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	/**
	 * Hides the keyboard about 1 ms later, on the UI thread, for whichever view then has focus,
	 * and does nothing if no view has focus. The no-argument Handler binds to the calling thread's
	 * Looper, so the caller must run on a thread that has one.
	 */
	public static void hideSoftKeyboardDialogDismiss(final Activity activity) {
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						if (activity.getCurrentFocus() != null) {
							inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
						}
					}
				});
			}
		}, 1);
	}
}
