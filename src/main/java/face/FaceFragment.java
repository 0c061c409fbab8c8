/*
 * Shows one page of face choices in a grid and reports taps to the host activity. The page's
 * index, set before the fragment is attached, picks a row from one of four face tables in
 * FaceResources, chosen by the static gender and chooser flags. The adapter built for that row is
 * also recorded in the one of four shared static lists that matches the table. onCreateView must
 * run before onActivityCreated, since the latter looks up the grid in the inflated view.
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
import com.calleno.cartoonavtar.ChooserActivity;
import com.calleno.cartoonavtar.GenderActivity;
import com.calleno.cartoonavtar.IndexChangeListener;

import util.FaceResources;

import java.util.ArrayList;

public class FaceFragment extends Fragment {

    int index;
    GridView faceGrid;
    View rootView;
    private FaceAdapter adapter;
    IndexChangeListener callback;
    public static ArrayList<FaceAdapter> defaultFaces;
    public static ArrayList<FaceAdapter> genderFaces;
    public static ArrayList<FaceAdapter> chooserFaces;
    public static ArrayList<FaceAdapter> genderChooserFaces;

    /**
     * Each construction replaces all four shared lists with empty ones, dropping adapters recorded
     * by earlier instances.
     */
    public FaceFragment() {
        defaultFaces = new ArrayList<>();
        genderFaces = new ArrayList<>();
        chooserFaces = new ArrayList<>();
        genderChooserFaces = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement IndexChangeListener, or this cast throws
        // ClassCastException.
        callback = (IndexChangeListener) getActivity();
        faceGrid = rootView.findViewById(R.id.grid_face);

        // Example: female set and bsSelected unset use femaleFaces[index] and record the adapter
        // in genderFaces.
        if (GenderActivity.female) {
            if (ChooserActivity.bsSelected){
                adapter = new FaceAdapter(getActivity(), FaceResources.femaleAlternativeFaces[index]);
                genderChooserFaces.add(adapter);
            }else{
                adapter = new FaceAdapter(getActivity(), FaceResources.femaleFaces[index]);
                genderFaces.add(adapter);
            }
        } else {
            if (ChooserActivity.bsSelected){
                adapter = new FaceAdapter(getActivity(), FaceResources.maleAlternativeFaces[index]);
                chooserFaces.add(adapter);
            }else{
                adapter = new FaceAdapter(getActivity(), FaceResources.maleFaces[index]);
                defaultFaces.add(adapter);
            }
        }

        // FaceAdapter is handed to the grid, so it acts as its ListAdapter.
        faceGrid.setAdapter(adapter);

        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {
                // position is the tapped cell's place in the adapter, passed on to the host
                // unchanged.
                callback.onIndexChanged(position);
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
