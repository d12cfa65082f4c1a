/*
 * Lists the sections that have favourite questions, each with its number of saved questions.
 * onCreate sets up the toolbar and a vertical RecyclerView. LoadSectionsTask then groups the
 * fav_questions table by type on a background thread and stores the result in items. On the UI
 * thread it wraps that list in a SectionAdapter. onRetry runs the same load again.
 */
package com.zenvivio.htet.questions.Favorite;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.questions.adapters.SectionAdapter;
import com.zenvivio.htet.questions.model.QuestionMeta;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FavSections extends BaseActivity {
    TestDatabaseHelper database;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_sections);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavSections.this.onBackPressed();
            }
        });
        toolbar.setTitle("Favourite Questions");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // A RecyclerView needs its layout manager to lay out rows; the adapter is attached later,
        // in onPostExecute.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.paper_sections);
        recyclerView.setLayoutManager(layoutManager);
        database = new TestDatabaseHelper(this);
        new LoadSectionsTask().execute(new String[0]);


    }

    @Override
    public final void onRetry() {
        // Each retry starts a new task, since an AsyncTask instance can execute only once.
        new LoadSectionsTask().execute(new String[0]);
    }

    final class LoadSectionsTask extends AsyncTask {

        ProgressDialog dialog=new ProgressDialog(FavSections.this);
        URL url = null;
        protected final void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("\tLoading favourites...");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        protected final void onPostExecute(Object object) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // SectionAdapter casts its context to Activity and reads that activity's intent, so it
            // is given FavSections.this.
            adapter = new SectionAdapter(FavSections.this, items);
            recyclerView.setAdapter(adapter);
        }

        protected final Object doInBackground(Object[] objectsArr) {
            // one entry per section with the number of saved questions in it
            List<Object> sections = new ArrayList<>();
            Cursor cursor = database.getWritableDatabase()
                    .rawQuery("SELECT  count(id),type FROM fav_questions group by type", null);
            if (cursor.moveToFirst()) {
                do {
                    QuestionMeta section = new QuestionMeta();
                    section.title = cursor.getString(1);
                    section.questionCount = cursor.getInt(0);
                    sections.add(section);
                } while (cursor.moveToNext());
            }
            cursor.close();
            FavSections.this.items = sections;

            return FavSections.this.items.toString();
        }
    }

    private RecyclerView recyclerView;
    private SectionAdapter adapter;

}
