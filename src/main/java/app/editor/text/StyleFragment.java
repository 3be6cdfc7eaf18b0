/*
 * Builds the collage style panel and wires its controls straight to shared static editor state in
 * EditorHelper, chiefly its frameView. onCreateView inflates the layout, sets the corner row's
 * visibility from gridNumber, and seeds the border, corner and shadow seek bars from EditorHelper
 * values, sending each later change back to frameView. It also creates one button per ratio and
 * one per background pattern. Ratio clicks resize frameView's tiles from canvasSize and re-center
 * editingContainer, while background clicks pass the pattern index on. EditorHelper's fields must
 * be set before onCreateView runs, and frameView before any control fires.
 */
package app.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.collage.editor.EditorHelper;

import com.lorvavan.photocollagemakerpro.R;

import java.util.ArrayList;
import java.util.List;

public class StyleFragment extends Fragment {
    public LinearLayout shapeLayout, bgLayout, ratioLayout, shapeCornerLayout;
    public HorizontalScrollView bgScrollView, ratioScrollView;
    public SeekBar borderSeekBar, cornerSeekBar, shadowSeekBar;
    /**
     * Position in this array is the value handed to setCustomBackgroundImageId, not the drawable
     * id, and the buttons are built in this order.
     */
    public static final int[] backgroundPatterns = {R.drawable.ixtezo_s_pattern_0,
            R.drawable.ixtezo_s_pattern_1,
            R.drawable.ixtezo_s_pattern_2,
            R.drawable.ixtezo_s_pattern_3,
            R.drawable.ixtezo_s_pattern_4,
            R.drawable.ixtezo_s_pattern_5,
            R.drawable.ixtezo_s_pattern_6,
            R.drawable.ixtezo_s_pattern_7,
            R.drawable.ixtezo_s_pattern_8,
            R.drawable.ixtezo_s_pattern_9,
            R.drawable.ixtezo_s_pattern_10,
            R.drawable.ixtezo_s_pattern_11,
            R.drawable.ixtezo_s_pattern_12
    };
    /**
     * Order must match the cases in ratioClickListener: index 0 is 1x1, 1 and 2 are 3x2 and 2x3, 3
     * and 4 are 4x3 and 3x4, and 5 and 6 are 2x1 and 1x2.
     */
    public static final int[] ratioDrawables = {R.drawable.ixtezo_selector_ratio_1x1,
            R.drawable.ixtezo_selector_ratio_3x2,
            R.drawable.ixtezo_selector_ratio_2x3,
            R.drawable.ixtezo_selector_ratio_4x3,
            R.drawable.ixtezo_selector_ratio_3x4,
            R.drawable.ixtezo_selector_ratio_2x1,
            R.drawable.ixtezo_selector_ratio_1x2
    };
    /**
     * colorSeekBar drives the background color and colorTmpSeekBar mirrors it, with each listener
     * copying its progress to the other.
     */
    public SeekBar colorSeekBar, colorTmpSeekBar;
    public final View.OnClickListener bgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the button's index in backgroundPatterns, set in onCreateView.
            EditorHelper.frameView.setCustomBackgroundImageId((int) view.getTag());
        }
    };
    public final View.OnClickListener ratioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears every ratio button first so that only the tapped ratio stays selected.
            for (ImageButton imageButton : ratioButtons) {
                imageButton.setSelected(false);
            }
            // The tag set in onCreateView equals the button's position in both ratioDrawables and
            // ratioButtons, so it serves as the stored ratio index and as the list index.
            EditorHelper.ratioIndex = (int) view.getTag();
            ratioButtons.get(EditorHelper.ratioIndex).setSelected(true);
            // The longer side keeps canvasSize and the other side is scaled and truncated to int.
            // With canvasSize 900, case 1 gives 900 by 600, case 4 gives 675 by 900, and case 6
            // gives 450 by 900.
            switch (EditorHelper.ratioIndex) {
                case 0:
                    EditorHelper.frameView.setTileSize(EditorHelper.canvasSize, EditorHelper.canvasSize);
                    break;
                case 1:
                    EditorHelper.frameView.setTileSize(EditorHelper.canvasSize, (int) ((((float) EditorHelper.canvasSize) * 2.0f) / 3.0f));
                    break;
                case 2:
                    EditorHelper.frameView.setTileSize((int) ((((float) EditorHelper.canvasSize) * 2.0f) / 3.0f), EditorHelper.canvasSize);
                    break;
                case 3:
                    EditorHelper.frameView.setTileSize(EditorHelper.canvasSize, (int) ((((float) EditorHelper.canvasSize) * 3.0f) / 4.0f));
                    break;
                case 4:
                    EditorHelper.frameView.setTileSize((int) ((((float) EditorHelper.canvasSize) * 3.0f) / 4.0f), EditorHelper.canvasSize);
                    break;
                case 5:
                    EditorHelper.frameView.setTileSize(EditorHelper.canvasSize, (int) (((float) EditorHelper.canvasSize) / 2.0f));
                    break;
                case 6:
                    EditorHelper.frameView.setTileSize((int) (((float) EditorHelper.canvasSize) / 2.0f), EditorHelper.canvasSize);
                    break;
                default:
                    break;
            }
            // Uses collageWidth and collageHeight as EditorHelper holds them once setTileSize
            // returns, and centers editingContainer in its RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(EditorHelper.collageWidth, EditorHelper.collageHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EditorHelper.editingContainer.setLayoutParams(layoutParams);
        }
    };
    /**
     * Rebuilt on each onCreateView; ratioClickListener indexes it by tag.
     */
    public List<ImageButton> ratioButtons = new ArrayList();

    public StyleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ixtezo_fragment_style, container, false);

        shapeLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStyleShape);
        bgLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStyleBg);
        ratioLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStyleRatio);
        bgScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewBG);
        ratioScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewRatio);

        borderSeekBar = (SeekBar) view.findViewById(R.id.seekBarBorder);
        shadowSeekBar = (SeekBar) view.findViewById(R.id.seekBarShadow);
        cornerSeekBar = (SeekBar) view.findViewById(R.id.seekBarCorner);

        colorSeekBar = (SeekBar) view.findViewById(R.id.seekBarStyleColor);
        colorTmpSeekBar = (SeekBar) view.findViewById(R.id.seekBarStyleColorTmp);
        shapeCornerLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStyleShapeCorner);
        // The corner row is shown only while gridNumber is below 256.
        if (EditorHelper.gridNumber >= 256) {
            shapeCornerLayout.setVisibility(View.GONE);
        } else {
            shapeCornerLayout.setVisibility(View.VISIBLE);
        }
        // Max is the last palette index, so each progress value names one color in
        // EditorHelper.colorPalette.
        colorTmpSeekBar.setMax(EditorHelper.colorPalette.length - 1);
        colorTmpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Copies only a differing value, so the two seek bars settle instead of setting
                // each other again.
                if (StyleFragment.this.colorSeekBar.getProgress() != progress) {
                    StyleFragment.this.colorSeekBar.setProgress(progress);
                }
            }
        });
        colorTmpSeekBar.setThumb(getResources().getDrawable(R.drawable.ixtezo_empty_bg));
        colorSeekBar.setMax(EditorHelper.colorPalette.length - 1);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes to frameView as a palette index, and the thumb is redrawn as a
                // swatch of that color.
                EditorHelper.frameView.setCustomBackgroundColorId(progress);
                colorSeekBar.setThumb(EditorHelper.createColorSwatch(getResources(), progress));
                if (colorTmpSeekBar.getProgress() != progress) {
                    colorTmpSeekBar.setProgress(progress);
                }
            }
        });
        // Starts the thumb at swatch 0, matching a progress of 0 until the user moves it.
        colorSeekBar.setThumb(EditorHelper.createColorSwatch(getResources(), 0));
        // Maps a thickness of 0 to 0.1 onto progress 0 to 100: a lineThickness of 0.05 gives 50,
        // and the listener turns 50 back into 0.05.
        borderSeekBar.setProgress((int) ((EditorHelper.lineThickness / 0.1f) * 100f));
        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the seed above; float division keeps fractional thicknesses, so
                // progress 37 gives 0.037.
                EditorHelper.frameView.setLineThickness((progress / 100f) * 0.1f);
            }
        });
        // Maps 0 to 100 onto radius 0 to 50: a cornerRadius of 25 gives 50.
        cornerSeekBar.setProgress((int) ((EditorHelper.cornerRadius / 50.0f) * 100f));
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the seed: progress 30 gives a radius of 15.
                EditorHelper.frameView.setCornerRadious((progress / 100f) * 50f);
            }
        });
        // Maps 0 to 100 onto shadow 0 to 5: a shadowSize of 2 gives 40.
        shadowSeekBar.setProgress((int) (((EditorHelper.shadowSize / 5f) * 100f)));
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the seed: progress 40 gives a shadow size of 2.
                EditorHelper.frameView.setShadowSize((progress / 100f) * 5f);
            }
        });
        // Integer division: screenHeight 1080 gives 90px buttons with margins of 18 horizontally and
        // 9 vertically.
        int padding = EditorHelper.screenHeight / 120;
        int size = EditorHelper.screenHeight / 12;
        // One params object is shared by every ratio and background button, so all of them get the
        // same size and margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(padding * 2, padding, padding * 2, padding);
        // Drops buttons left from an earlier view so that tag indices keep matching the fresh
        // buttons; otherwise get(index) in the click listener would return an old button.
        ratioButtons.clear();
        LinearLayout ratioBtnsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStyleRatioButtons);
        // If the layout lacks this container, no ratio buttons are built and ratioButtons stays
        // empty.
        if (ratioBtnsLayout != null) {
            // Removes any views already in the container so that only the generated buttons
            // remain.
            ratioBtnsLayout.removeAllViews();
            for (int i = 0; i < ratioDrawables.length; i++) {
                ImageButton btn = new ImageButton(getActivity());
                btn.setBackgroundResource(ratioDrawables[i]);
                btn.setLayoutParams(params);
                ratioBtnsLayout.addView(btn);
                btn.setTag(i);
                btn.setOnClickListener(ratioClickListener);
                ratioButtons.add(btn);
                // Marks the ratio currently held in EditorHelper so the panel opens with it
                // selected.
                if (EditorHelper.ratioIndex == i) {
                    btn.setSelected(true);
                }
            }
        }
        LinearLayout bgBtnsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStyleBgButtons);
        if (bgBtnsLayout != null) {
            // Removes any views already in the container so that the pattern buttons are not added
            // twice.
            bgBtnsLayout.removeAllViews();
            for (int i = 0; i < backgroundPatterns.length; i++) {
                ImageButton btn = new ImageButton(getActivity());
                btn.setBackgroundResource(backgroundPatterns[i]);
                btn.setLayoutParams(params);
                bgBtnsLayout.addView(btn);
                btn.setTag(i);
                btn.setOnClickListener(bgClickListener);
            }
        }
        // The panel opens on the shape section, with the background and ratio sections hidden.
        shapeLayout.setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.GONE);
        ratioLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
