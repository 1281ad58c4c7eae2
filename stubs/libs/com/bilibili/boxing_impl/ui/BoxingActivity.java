// Stand-in for boxing-impl's picker screen (not served by any registry): lists the device's images to choose from.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Unlike the library's picker screen, this one has no album switcher, preview or camera tile: it
 * shows a single grid of the matching images.
 */
public class BoxingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PickerFragment()).commit();
        }
    }

    /** The picker lives in a fragment so that a crop screen can answer to it. */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_CROP = 9087;
        private BoxingConfig config;
        private final ArrayList<String> paths = new ArrayList<>();
        private final ArrayList<String> chosen = new ArrayList<>();
        private Button okButton;
        private BaseAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            config = (BoxingConfig) getActivity().getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
            loadImages();
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = new TextView(getContext());
            title.setText("选择图片");
            title.setTextSize(18);
            title.setPadding(24, 0, 0, 0);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            okButton = new Button(getContext());
            okButton.setVisibility(config.getMode() == BoxingConfig.Mode.MULTI_IMG ? View.VISIBLE : View.GONE);
            okButton.setOnClickListener(v -> {
                if (!chosen.isEmpty()) {
                    finishWith(chosen);
                }
            });
            bar.addView(okButton);
            root.addView(bar);
            TextView empty = new TextView(getContext());
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(3);
            adapter = new ImageAdapter(getResources().getDisplayMetrics().widthPixels / 3);
            grid.setAdapter(adapter);
            grid.setEmptyView(empty);
            grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(paths.get(position)));
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            updateOkButton();
            return root;
        }

        private void loadImages() {
            paths.clear();
            String selection = MediaStore.Images.Media.MIME_TYPE + (config.isNeedGif() ? " IN (?,?,?)" : " IN (?,?)");
            String[] args = config.isNeedGif() ? new String[]{"image/jpeg", "image/png", "image/gif"}
                    : new String[]{"image/jpeg", "image/png"};
            try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
            } catch (SecurityException e) {
                // Without storage permission the list stays empty.
            }
        }

        private void onImageClick(String path) {
            if (config.getMode() == BoxingConfig.Mode.SINGLE_IMG) {
                if (config.getCropOption() != null) {
                    BoxingCrop.getInstance().onStartCrop(getActivity(), this, config.getCropOption(), path, REQUEST_CROP);
                } else {
                    finishWith(new ArrayList<>(Collections.singletonList(path)));
                }
                return;
            }
            if (chosen.contains(path)) {
                chosen.remove(path);
            } else if (chosen.size() < config.getMaxCount()) {
                chosen.add(path);
            }
            adapter.notifyDataSetChanged();
            updateOkButton();
        }

        private void updateOkButton() {
            okButton.setText("确定(" + chosen.size() + "/" + config.getMaxCount() + ")");
            okButton.setEnabled(!chosen.isEmpty());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
                Uri output = BoxingCrop.getInstance().onCropFinish(resultCode, data);
                if (output != null) {
                    finishWith(new ArrayList<>(Collections.singletonList(output.getPath())));
                }
            }
        }

        private void finishWith(ArrayList<String> result) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, result));
            getActivity().finish();
        }

        private class ImageAdapter extends BaseAdapter {
            private final int size;

            ImageAdapter(int size) {
                this.size = size;
            }

            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(parent.getContext());
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView image = new ImageView(parent.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(size, size));
                    TextView mark = new TextView(parent.getContext());
                    mark.setTextColor(Color.WHITE);
                    mark.setPadding(12, 4, 12, 4);
                    cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                String path = paths.get(position);
                BoxingMediaLoader.getInstance().displayThumbnail((ImageView) cell.getChildAt(0), path, size, size);
                int index = chosen.indexOf(path);
                TextView mark = (TextView) cell.getChildAt(1);
                mark.setText(index < 0 ? "" : String.valueOf(index + 1));
                mark.setBackgroundColor(index < 0 ? Color.TRANSPARENT : 0xCC2196F3);
                return cell;
            }
        }
    }
}
