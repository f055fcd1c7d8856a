/*
 * Finds the title bar, an ad container, a memory layout and the text views for memory, storage,
 * battery, temperature and device model once, in the constructor. It keeps them in final fields
 * for the detail screen to fill.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_detail.xml: its views, looked up once.
 */
public class ActivityDetailBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    /**
     * Typed as a FrameLayout, so child views can be added to it at runtime.
     */
    public final FrameLayout adContainer;
    public final View memoryLayout;
    /**
     * Memory and storage each have a usage text and a percent text, filled as pairs.
     */
    public final TextView memoryUsageText;
    public final TextView memoryPercentText;
    public final TextView storageUsageText;
    public final TextView storagePercentText;
    public final TextView batteryLevelText;
    public final TextView temperatureText;
    public final TextView deviceModelText;

    public ActivityDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        // Each lookup runs once here, and a missing id leaves its field null.
        adContainer = root.findViewById(ViewIds.fl_ad_container);
        memoryLayout = root.findViewById(ViewIds.memory_layout);
        memoryUsageText = root.findViewById(ViewIds.memory_usage_text);
        memoryPercentText = root.findViewById(ViewIds.memory_percent_text);
        storageUsageText = root.findViewById(ViewIds.storage_usage_text);
        storagePercentText = root.findViewById(ViewIds.storage_percent_text);
        batteryLevelText = root.findViewById(ViewIds.battery_level_text);
        temperatureText = root.findViewById(ViewIds.temperature_text);
        deviceModelText = root.findViewById(ViewIds.device_model_text);
    }
}
