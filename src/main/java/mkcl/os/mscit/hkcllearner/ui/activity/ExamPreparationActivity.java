/*
 * Shows a fixed list of exams in a vertical RecyclerView, under a toolbar with an Up arrow.
 * onCreate finds the views, then initData attaches an ExamAdapter to an empty list, fills that
 * list with eight hard-coded ExamModel entries and notifies the adapter. Nothing is fetched, so
 * the list is the same on every launch.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.ExamAdapter;
import mkcl.os.mscit.hkcllearner.rest.models.response.ExamModel;

public class ExamPreparationActivity extends AppCompatActivity {

    private List<ExamModel> arraylist;
    public RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ExamAdapter examAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_preparation);
        initViews();
        initData();
    }
    private void initViews(){
        // The NullPointerException catch covers a missing toolbar or action bar. recyclerView is
        // still used in initData, so the layout has to contain it.
        try {
            recyclerView = (RecyclerView)findViewById(R.id.recyclerViewExamPreparation);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    private void initData() {
        arraylist = new ArrayList<>();
        examAdapter = new ExamAdapter(this,arraylist);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(examAdapter);
        getExamsList();

    }

    private void getExamsList() {
        // Entries are added after the adapter is attached, which is why notifyDataSetChanged is
        // called at the end to redraw. The seventh and eighth entries share the same image
        // resource.
        arraylist.add(new ExamModel(1,"Adobe Photoshop","Online Examination",R.drawable.img_photoshop,0,10));
        arraylist.add(new ExamModel(2,"Adobe Illustrator","Online Examination",R.drawable.img_illustrator,0,10));
        arraylist.add(new ExamModel(3,"Autocad","Online Examination",R.drawable.img_autocad,0,10));
        arraylist.add(new ExamModel(4,"Corel Draw","Online Examination",R.drawable.img_corel,0,10));
        arraylist.add(new ExamModel(5,"Adobe Flash","Online Examination",R.drawable.img_flash,0,10));
        arraylist.add(new ExamModel(6,"Adobe Premier","Online Examination",R.drawable.img_premier,0,10));
        arraylist.add(new ExamModel(7,"Adobe Photoshop","Online Examination",R.drawable.img_photoshop2,0,10));
        arraylist.add(new ExamModel(8,"KLiC Inclination test","Online Examination",R.drawable.img_photoshop2,0,10));
        examAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow reports android.R.id.home, and it is handled as Back, which
        // closes this screen.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
