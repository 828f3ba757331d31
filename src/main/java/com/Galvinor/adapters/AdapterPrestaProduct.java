/*
 * Backs a grid of shop products. Each cell shows the product image loaded by Ion, with a tinted
 * default drawable as placeholder and error image, plus the product name and a favourite button.
 * The heart and corner triangle of that button are tinted from colours stored in Preferences.
 * Tapping the heart flips the product's favourite flag, both in the database entry keyed by
 * product id and shop URL and in the in-memory list, then redraws only that button. Tapping the
 * cell passes position, product id and the current flag to the listener given at construction.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.prestashop.PrestaProduct;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class AdapterPrestaProduct extends BaseAdapter {

	private Activity _act;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds the caller's own list, not a copy, so clearData and updateProductList also change the
	 * list the caller passed in.
	 */
	public List<PrestaProduct> datas;
	private OnItemGridClickListener mListener;
	/**
	 * Used as a divisor in getView, so it must be at least 1; zero throws ArithmeticException
	 * there.
	 */
	private int columnNumber;

	public AdapterPrestaProduct(Activity act, List<PrestaProduct> list, OnItemGridClickListener listener) {
		_act = act;
		datas = list;
		mLayoutInflater = LayoutInflater.from(act);
		mListener = listener;

		columnNumber = _act.getResources().getInteger(R.integer.grid_column_number);
	}

	static class ViewHolder {
		ImageView imageViewProduct;
		TextView textViewProduct;
		ImageButton buttonFavoris;
		RelativeLayout relativeLayout;
		LinearLayout linearLayout;
		View separator;
		View separatorVertical;
	}

	public void clearData() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Refills the same list object in place rather than swapping the reference, so the list handed
	 * to the constructor stays the one displayed.
	 */
	public void updateProductList(List<PrestaProduct> list) {
		datas.clear();
		datas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * getView reads this field for every cell it binds from then on.
	 */
	public void setGridColumnNumber(int number) {
		notifyDataSetChanged();
		columnNumber = number;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is refilled.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated only when no recycled one is offered; its looked-up views are
		// cached in the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.frag_presta_adapter, parent, false);
			holder = new ViewHolder();
			holder.imageViewProduct = (ImageView) convertView.findViewById(R.id.frag_presta_adaper_iv);
			holder.textViewProduct = (TextView) convertView.findViewById(R.id.frag_presta_adaper_tv);
			holder.buttonFavoris = (ImageButton) convertView.findViewById(R.id.frag_presta_adaper_button_fav);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.frag_presta_adaper_rl_text);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.frag_presta_adaper_ll);
			holder.separator = convertView.findViewById(R.id.frag_presta_adaper_separator);
			holder.separatorVertical = convertView.findViewById(R.id.frag_presta_adaper_separator_vertical);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colours are read from Preferences on each bind, so a changed colour shows on the next
		// redraw.
		holder.linearLayout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getCellcolor()));

		final PrestaProduct product = (PrestaProduct) getItem(position);
		if (product != null) {
			// mutate() gives this drawable its own state, so the tint does not spread to other
			// users of the same resource.
			Drawable drawable = _act.getResources().getDrawable(R.drawable.img_default);
			drawable.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()), PorterDuff.Mode.SRC_IN);
			Ion.with(holder.imageViewProduct).placeholder(drawable).error(drawable).load(product.getImageUrl());
			holder.textViewProduct.setText(product.getName());
			holder.textViewProduct.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));

			// Hides the vertical separator on the last cell of each row: with 3 columns, positions
			// 2, 5 and 8 give 2, so theirs is hidden while 0, 1 and 3 keep it.
			if (position % columnNumber == (columnNumber - 1)) {
				holder.separatorVertical.setVisibility(View.GONE);
			} else {
				holder.separatorVertical.setVisibility(View.VISIBLE);
			}

			final Drawable dfab;
			final Drawable tfab;
			// Favourites get the filled heart tinted with Htcolor and a triangle multiplied by
			// Hbgcolor; others get the outline heart in the cell colour and a triangle in the text
			// colour.
			if (datas.get(position).getFavoris()) {
				dfab = _act.getResources().getDrawable(
						_act.getResources().getIdentifier("ic_coeur", "drawable", _act.getPackageName()));
				dfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()), PorterDuff.Mode.SRC_IN);
				tfab = _act.getResources().getDrawable(
						_act.getResources().getIdentifier("ic_corner_triangle_news", "drawable", _act.getPackageName()));
				tfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
			} else {
				dfab = _act.getResources().getDrawable(
						_act.getResources().getIdentifier("ic_coeur_ajout", "drawable", _act.getPackageName()));
				dfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getCellcolor()), PorterDuff.Mode.SRC_IN);
				tfab = _act.getResources().getDrawable(
						_act.getResources().getIdentifier("ic_corner_triangle_news", "drawable", _act.getPackageName()));
				tfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()), PorterDuff.Mode.MULTIPLY);
			}
			holder.buttonFavoris.setImageDrawable(dfab);
			holder.buttonFavoris.setBackgroundDrawable(tfab);

			// Writes the database first, then the list entry, then swaps the drawables; they are
			// built exactly as in the bind above, so a later rebind shows the same state.
			holder.buttonFavoris.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Drawable dfab;
					final Drawable tfab;
					if (product.getFavoris()) {
						DatabaseOctopusWP.getInstance(_act).updateProductFavoris(product.getId(),
								Preferences.getInstance(_act).getPrestashopUrl(), false);
						datas.get(position).setFavoris(false);
						dfab = _act.getResources().getDrawable(
								_act.getResources().getIdentifier("ic_coeur_ajout", "drawable", _act.getPackageName()));
						dfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getCellcolor()), PorterDuff.Mode.SRC_IN);
						tfab = _act.getResources().getDrawable(
								_act.getResources().getIdentifier("ic_corner_triangle_news", "drawable", _act.getPackageName()));
						tfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()), PorterDuff.Mode.MULTIPLY);
					} else {
						DatabaseOctopusWP.getInstance(_act).updateProductFavoris(product.getId(),
								Preferences.getInstance(_act).getPrestashopUrl(), true);
						datas.get(position).setFavoris(true);
						dfab = _act.getResources().getDrawable(
								_act.getResources().getIdentifier("ic_coeur", "drawable", _act.getPackageName()));
						dfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()), PorterDuff.Mode.SRC_IN);
						tfab = _act.getResources().getDrawable(
								_act.getResources().getIdentifier("ic_corner_triangle_news", "drawable", _act.getPackageName()));
						tfab.mutate().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
					}
					((ImageButton) v).setBackgroundDrawable(tfab);
					((ImageButton) v).setImageDrawable(dfab);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is read from the list at click time, so a toggle made since the
					// bind is passed on.
					mListener.onItemClick(position, product.getId(), datas.get(position).getFavoris());
				}

			});
		}

		return convertView;
	}

	public interface OnItemGridClickListener {
		/**
		 * The first argument receives the grid position and the second the product id.
		 */
		void onItemClick(int id, int editId, Boolean isFavorite);
	}
}
