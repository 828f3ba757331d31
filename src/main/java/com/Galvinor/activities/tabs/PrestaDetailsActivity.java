/*
 * Shows one Presta product. It reads the product id, the favourite flag and InitTabs from the
 * intent's extras and, on first creation, builds a PrestaDetailsFragment from all three, with both
 * menu flags off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.PrestaDetailsFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Config;

public class PrestaDetailsActivity extends BaseMenuActivity {

    private InitTabs initTabs = null;
    private int idProduct;
    private boolean isFavoris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        Intent intent = getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                Config.log("extras != null");

                // Without extras, or with keys missing, the fragment gets id 0, false and a null
                // InitTabs.
                idProduct = extras.getInt("id_product");
                isFavoris = extras.getBoolean("is_favoris");
                initTabs = (InitTabs) extras.getSerializable("initTabs");
            }
        }

        // Added once; after recreation the fragment manager supplies the restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PrestaDetailsFragment.newInstance(idProduct, isFavoris, initTabs))
                    .commit();
        }
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }
}
