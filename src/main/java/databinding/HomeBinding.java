/*
 * Finds the home screen's title bar, pro banner, killer card and promo view, and the storage used
 * and percent texts, once in the constructor. They are kept in final fields for the home screen.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_home.xml: its views, looked up once.
 */
public class HomeBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    /**
     * The banner and cards are plain Views, so only visibility and clicks are reachable through
     * these fields.
     */
    public final View proBanner;
    public final View killerCard;
    public final View killerPromoView;
    /**
     * The storage texts come as a pair: the amount used and the percentage.
     */
    public final TextView storageUsedText;
    public final TextView storagePercentText;

    public HomeBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        proBanner = root.findViewById(ViewIds.pro_banner);
        killerCard = root.findViewById(ViewIds.killer_card);
        killerPromoView = root.findViewById(ViewIds.killer_promo_view);
        storageUsedText = root.findViewById(ViewIds.storage_used_text);
        storagePercentText = root.findViewById(ViewIds.storage_percent_text);
    }
}
