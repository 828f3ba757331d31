/*
 * Lists the child categories of one parent category, read from the local database, under a
 * breadcrumb line, and lets the user drill down through the category tree. The factory packs the
 * parent id and breadcrumb into arguments. onViewCreated reads them, loads the list once and binds
 * the views. initListView, run again on every resume, attaches a fresh adapter over that same
 * list. Tapping a category that has children pushes a new instance of this fragment for that child
 * onto the back stack, and the OK button closes the whole host activity.
 */
package com.Galvinor.fragments.tabs;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.AdapterListActusCateg;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.actus.Categ;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.List;

public class ActusCategoriesFragment extends BaseFragment
{
	private static final String TAG = ActusCategoriesFragment.class.getName();

	// elements graphiques
	private TextView textViewFilAriane;
	private ListView listView;
	private AdapterListActusCateg adapter;
	private Button buttonOk;
	private RelativeLayout layout;

	/**
	 * Loaded once per view creation. The adapter and the click handler both index this list by row
	 * position, so the adapter must keep the list's order.
	 */
	private List<Categ> categArrayList; // liste de categories
	/**
	 * Parent whose children are listed. It falls back to 0 when the argument is missing.
	 */
	private int idCategory;
	/**
	 * Each drill-down appends " > " plus the tapped name, so "News" followed by a tap on "Sport"
	 * becomes "News > Sport".
	 */
	private String filAriane;

	/**
	 * The values travel in a Bundle so they survive fragment recreation. The key strings must
	 * match the ones read back in onViewCreated.
	 */
	public static ActusCategoriesFragment newInstance(int idCategory, String filAriane)
	{
		ActusCategoriesFragment fragment = new ActusCategoriesFragment();
		Bundle args = new Bundle();
		args.putInt("idCategory", idCategory);
		args.putString("filAriane", filAriane);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must be set before the menu is built, or onCreateOptionsMenu is never called for this
		// fragment.
		setHasOptionsMenu(true);

		return inflater.inflate(R.layout.frag_presta_categ, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		//Recuperation des valeurs
		idCategory = getArguments().getInt("idCategory", 0);
		filAriane = getArguments().getString("filAriane", "");

		//recuperation des categories
		DatabaseOctopusWP db = new DatabaseOctopusWP(getActivity());
		// Loaded before init so that initListView finds a list. If the database returns null, no
		// adapter is ever attached.
		categArrayList = db.getAllCategWithEtat(idCategory);

		init(view);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);

		Drawable drawable = menu.findItem(R.id.action_share).getIcon();
		drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
		menu.findItem(R.id.action_share).setIcon(drawable);

		// All four action items are hidden, so the home button is the only menu action handled
		// here.
		menu.findItem(R.id.action_categ).setVisible(false);
		menu.findItem(R.id.action_favoris).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		menu.findItem(R.id.action_share).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true only for the home button; other ids get the superclass's answer.
		boolean ret = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Also runs when the user comes back to this level through the back stack, rebuilding the
		// adapter over the same list.
		initListView();
	}

	/**
	 * Initialisation de la vue
	 * @param view la vue de l'application
	 */
	private void init(View view)
	{
		initXml(view);
		initTextView();
		initListView();
		actionButtonOk();
	}

	/**
	 * Initialisation des elements graphiques de la vue
	 * @param view la vue de l'application
	 */
	private void initXml(View view)
	{
		// With a null view every field stays null, and each later method checks its widget for
		// null before using it.
		if(view != null)
		{
			layout = (RelativeLayout) view.findViewById(R.id.layout_global);

			listView = (ListView) view.findViewById(R.id.listView);
			buttonOk = (Button) view.findViewById(R.id.frag_presta_categ_button_ok);
			textViewFilAriane = (TextView) view.findViewById(R.id.frag_presta_categ_tv_fil_arianne);
		}
		else
			Config.log("initXml() => view is null");
	}

	/**
	 * Initialisation de la TextView
	 */
	private void initTextView()
	{
		if(textViewFilAriane != null)
		{
			//Appliquer le text
			textViewFilAriane.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
			textViewFilAriane.setText(filAriane);
		}

		if(buttonOk != null)
		{
			// The background is built from three preference colours and the text colour list from
			// two, so the button follows the theme in each of its states.
			buttonOk.setBackgroundDrawable(Utils.convertColorIntoDrawable(Preferences.getInstance(getActivity()).getTextcolor(), Preferences.getInstance(getActivity()).getHbgcolor(), Preferences.getInstance(getActivity()).getHbgcolor()));
			buttonOk.setTextColor(Utils.createColorStateList(Preferences.getInstance(getActivity()).getTextcolor(), Preferences.getInstance(getActivity()).getHbgcolor()));
		}
	}

	/**
	 * Action du bouton OK : renvoie le resultat et ferme l'activite
	 */
	private void actionButtonOk()
	{
		if(buttonOk != null)
		{
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// This finishes the host activity, not only this fragment, so every stacked
					// category level closes together.
					getActivity().setResult(11);
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * Initialisation des list
	 */
	private void initListView()
	{
		// Both must exist: the views come from initXml and the list from onViewCreated.
		if(listView != null && categArrayList != null)
		{
			adapter = new AdapterListActusCateg(getActivity(), categArrayList);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					if(adapter != null)
					{
						// Categories with no children ignore taps; only those with at least one
						// child navigate.
						if(adapter.getChildrenCount(position) > 0)
						{
							// replace swaps the child level into the container, and addToBackStack
							// lets back return here, where onResume rebuilds the list.
							getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.container, ActusCategoriesFragment.newInstance(adapter.getId(position), filAriane + " > " + categArrayList.get(position).getName()))
								.addToBackStack(null)
								.commit();
						}
					}
				}
			});
		}
	}
}
