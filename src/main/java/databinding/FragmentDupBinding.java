/*
 * Finds the five views for choosing a duplicate scan, namely image, audio, video, document and all
 * files, once in the constructor. The class is abstract and is created through a subclass.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;
import app.databinding.PlainBinding;

/**
 * Binding of fragment_dup.xml: its views, looked up once.
 */
public abstract class FragmentDupBinding extends PlainBinding {
    public final View lvScanImage;
    public final View lvScanAudio;
    public final View lvScanVideo;
    public final View lvScanDoc;
    public final View lvScanAllFile;

    /**
     * Protected, so only subclasses such as FragmentDupBindingImpl construct it.
     */
    protected FragmentDupBinding(DataBindingComponent component, View root) {
        super(component, root);
        lvScanImage = root.findViewById(ViewIds.lv_scan_image);
        lvScanAudio = root.findViewById(ViewIds.lv_scan_audio);
        lvScanVideo = root.findViewById(ViewIds.lv_scan_video);
        lvScanDoc = root.findViewById(ViewIds.lv_scan_doc);
        lvScanAllFile = root.findViewById(ViewIds.lv_scan_all_file);
    }
}
