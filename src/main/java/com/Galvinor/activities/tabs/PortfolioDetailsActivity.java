/*
 * Shows one portfolio entry. It takes the serialized PortfolioImages extra from the launching
 * intent and, on first creation, hands it to a PortfolioDetailFragment, with both menu flags off.
 */
package com.Galvinor.activities.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.fragments.tabs.PortfolioDetailFragment;
import com.Galvinor.objects.portfolio.PortfolioImages;

public class PortfolioDetailsActivity extends BaseMenuActivity {

    private PortfolioImages portfolioImages = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        invalidateOptionsMenu();

        Intent intent = getIntent();

        if (intent != null) {
            // Stays null when there is no intent or the extra is absent, and that null goes to the
            // fragment unchanged.
            portfolioImages = (PortfolioImages) intent.getSerializableExtra("portfolioImages");
        }

        // Not repeated after recreation, because the restored fragment is already in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PortfolioDetailFragment.newInstance(portfolioImages))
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
