/*
 * Shows one page of stickers in a grid and reports taps to the host activity. The row of
 * FaceResources.frontImages to show is picked by the index given through setIndex, and each
 * adapter built is recorded in a shared static list. onCreateView must run before
 * onActivityCreated, which finds the grid in the inflated view.
 */
package face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.calleno.avatarmakerpro.R;
import com.calleno.cartoonavtar.StickerSelectListener;

import util.FaceResources;

import java.util.ArrayList;

public class StickerFragment extends Fragment {

    int index;
    GridView faceGrid;
    StickerSelectListener callback;
    View rootView;
    private FaceAdapter adapter;
    public static ArrayList<FaceAdapter> defaultFaces;

    /**
     * Each construction replaces the shared list with an empty one, dropping adapters recorded by
     * earlier instances.
     */
    public StickerFragment() {
        defaultFaces = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement StickerSelectListener, or this cast throws
        // ClassCastException.
        callback = (StickerSelectListener) getActivity();
        faceGrid = rootView.findViewById(R.id.grid_face);

        // index comes from setIndex and must fall inside frontImages; it is not saved, so a
        // recreated fragment uses 0.
        adapter = new FaceAdapter(getActivity(), FaceResources.frontImages[index]);
        defaultFaces.add(adapter);

        faceGrid.setAdapter(adapter);

        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {
                // The tapped cell's adapter position is passed on unchanged.
                callback.onStickerSelected(position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.face, container, false);
        return rootView;
    }

    public void setIndex(int i) {
        index = i;
    }
}
