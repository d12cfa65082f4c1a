/*
 * Stores offline mock-test data in a local SQLite database and creates nine tables through IF NOT
 * EXISTS statements. A test moves through these calls in order: startTest writes its status row,
 * saveTest copies every question of a Paper into test_questions, and updateUserAnswer and
 * updateQuestionStatus change single rows while the user works. After that, loadTest rebuilds the
 * Paper grouped by section, and getQuestionRecords and getUserAnswers read rows back for scoring.
 * Every method opens the database through getWritableDatabase. Some close it afterwards and others
 * leave it open. Queries put integer ids directly into the SQL text.
 */
package com.zenvivio.htet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvivio.htet.questions.model.QuestionMeta;
import com.zenvivio.htet.test.models.Answer;
import com.zenvivio.htet.test.models.PaperInfo;
import com.zenvivio.htet.test.models.Paper;
import com.zenvivio.htet.test.models.Question2;
import com.zenvivio.htet.test.models.Section;

import java.util.ArrayList;
import java.util.List;

public final class TestDatabaseHelper extends SQLiteOpenHelper {

    /**
     * These table names are used in the DDL strings below and in every query. The instance DDL
     * strings read their values when the helper is constructed.
     */
    public static String statusTable = "test_status";
    public static String questionsTable = "test_questions";
    private static String resultsTable = "test_results";
    private String favQuestionsSql = "CREATE TABLE IF NOT EXISTS fav_questions(id INTEGER PRIMARY KEY AUTOINCREMENT,"+
            "question TEXT,option1 TEXT DEFAULT NULL,option2 TEXT DEFAULT NULL,option3 TEXT DEFAULT NULL,"+
            "option4 TEXT DEFAULT NULL,option5 TEXT DEFAULT NULL,option6 TEXT DEFAULT NULL,correct TEXT,type TEXT,"+
            "discussion INTEGER)";
    private String previousSql = "create table IF NOT EXISTS previous(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT unique,papers INTEGER,post_id INTEGER)";
    private String practiceTypeSql = "create table IF NOT EXISTS practice_type(id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT unique,questions INTEGER)";
    private String topicsSql = "create table IF NOT EXISTS topics(id INTEGER PRIMARY KEY AUTOINCREMENT,topic TEXT not null unique,questions INTEGER,type TEXT)";
    private String paperSectionsSql = "create table IF NOT EXISTS paper_sections(id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,section TEXT,questions INTEGER)";
    /**
     * The composite primary key on (type, topic) lets insertTrack replace a row instead of adding
     * a second one for the same pair.
     */
    private String questionsTrackSql = "create table IF NOT EXISTS questions_track ( `type` TEXT ,`topic` TEXT , `question` INTEGER ,  PRIMARY KEY (`type`, `topic`))";

    /**
     * Because testId is UNIQUE, startTest's CONFLICT_REPLACE overwrites an existing row rather
     * than failing, so each test has at most one status row.
     */
    private String statusTableSql = "create table IF NOT EXISTS "+statusTable+" (testId INTEGER UNIQUE,status INTEGER,time TEXT)";
    /**
     * This table has no key or unique constraint, so calling saveTest twice for one test stores
     * every question twice. The positive and negative columns are TEXT but are parsed with
     * Float.parseFloat when read, so they must hold numeric text.
     */
    private String questionsTableSql = "create table IF NOT EXISTS "+questionsTable+" (testId INTEGER,sectionId INTEGER," +
            "section TEXT,positive TEXT,negative TEXT,questionId INTEGER,question TEXT,option1 TEXT,option2 TEXT,option3 TEXT," +
            "option4 TEXT,option5 TEXT,option6 TEXT,correct TEXT,userAnswer TEXT,status TEXT)";
    private String resultsTableSql = "create table IF NOT EXISTS "+resultsTable+" (testId INTEGER,correct INTEGER,incorrect INTEGER,marks TEXT,test TEXT)";
    public TestDatabaseHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade the next time the
        // database is opened.
        super(context, "ZENVIVIO_RRB", null, 11);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(favQuestionsSql);
        db.execSQL(previousSql);
        db.execSQL(practiceTypeSql);
        db.execSQL(topicsSql);
        db.execSQL(paperSectionsSql);
        db.execSQL(questionsTrackSql);

        db.execSQL(statusTableSql);
        db.execSQL(questionsTableSql);
        db.execSQL(resultsTableSql);


    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS previous");
        db.execSQL("DROP TABLE IF EXISTS practice_type");
        db.execSQL("DROP TABLE IF EXISTS topics");
        db.execSQL("DROP TABLE IF EXISTS paper_sections");
        db.execSQL(favQuestionsSql);
        db.execSQL(previousSql);
        db.execSQL(practiceTypeSql);
        db.execSQL(topicsSql);
        db.execSQL(paperSectionsSql);
        db.execSQL(questionsTrackSql);
        db.execSQL(statusTableSql);
        db.execSQL(questionsTableSql);
        db.execSQL(resultsTableSql);

    }

    public final void clearTable(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing a null where clause deletes every row of the named table, and the table itself
        // stays in place.
        db.delete(table, null, null);
        db.close();
    }

    public final List<Object> getPracticeTypes() {
        List<Object> types = new ArrayList<Object>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  type,questions from practice_type", null);
        // If the query returns no rows, moveToFirst is false and the method returns an empty list.
        // Column indexes follow the order of the SELECT list.
        if (cursor.moveToFirst()) {
            do {
                QuestionMeta type = new QuestionMeta();
                type.title = cursor.getString(0);
                type.questionCount = cursor.getInt(1);
                types.add(type);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return types;
    }

    public final List<Integer> getFavoriteQuestionIds() {
        List<Integer> tests = new ArrayList<Integer>();
        SQLiteDatabase db = this.getWritableDatabase();
        // This returns the autoincrement row ids of fav_questions, not any stored question
        // content.
        Cursor cursor = db.rawQuery("SELECT  id FROM fav_questions", null);
        if (cursor.moveToFirst()) {
            do {
                tests.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tests;
    }

    public final void insertTrack(String topic, String type, int index) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("topic", topic);
        values.put("question", index);
        // The replace conflict rule uses the (type, topic) key. For example,
        // insertTrack("Algebra", "Maths", 5) followed by insertTrack("Algebra", "Maths", 9) leaves
        // a single row holding 9.
        db.insertWithOnConflict("questions_track", "topic", values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    // Returns -1 when the test has no status row yet.
    public final int getTestStatus(int testId) {
        // The found flag tells a missing row apart from a stored status of 0. If several rows
        // matched, the last one would win, but the UNIQUE testId allows at most one.
        int status = 0;
        boolean found = false;
        final String query = "select status from "+statusTable+" where testId ="+testId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        if(cr.moveToFirst()){
            do {
                found = true;
                status = cr.getInt(0);
            } while(cr.moveToNext());
        }
        cr.close();
        if(!found){
            status = -1;
        }
        return status;
    }

    public final String getTestTime(int testId) {
        // "0:0" is returned when the test has no status row. startTest stores a long in a TEXT
        // column, so a stored 1500 is read back as "1500".
        String time = "0:0";
        final String query = "select time from "+statusTable+" where testId ="+testId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        if(cr.moveToFirst()){
            do {
                time = cr.getString(0);
            } while(cr.moveToNext());
        }
        cr.close();
        return time;
    }

    public final String getQuestionStatus(int testId, int questionId) {
        // "2" is returned when no row matches this test and question.
        String status = "2";
        final String query = "select status from "+questionsTable+" where questionId ="+questionId+" and testId="+testId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        if(cr.moveToFirst()){
            do {
                status = cr.getString(0);
            } while(cr.moveToNext());
        }
        cr.close();
        return status;
    }
    public final int getUserAnswer(int testId, int questionId) {
        int answer = 0;
        final String query = "select userAnswer from "+questionsTable+" where testId ="+testId+" and questionId="+questionId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        if(cr.moveToFirst()){
            do {
                // A null or empty answer maps to 0. Any other value must be integer text, because
                // Integer.parseInt throws on anything else.
                answer = cr.getString(0)!=null && !cr.getString(0).equalsIgnoreCase("")
                        ?Integer.parseInt(cr.getString(0)):0;
            } while(cr.moveToNext());
        }
        cr.close();
        return answer;
    }

    public final void startTest(int testId, long time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("testId", testId);
        values.put("status", 0);
        values.put("time", time);
        // Restarting a test replaces its row, which resets status to 0 and overwrites the stored
        // time.
        db.insertWithOnConflict(statusTable, "testId", values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public final void saveTest(Paper paper) {
        // Each question is inserted separately with a plain insert and no enclosing transaction.
        // The section's positive and negative marks are joined to "" so they are stored as text,
        // and loadTest later parses them back with Float.parseFloat.
        List<Section> sections = paper.sections;

        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < sections.size(); i++) {
            List<Question2> questions = sections.get(i).questions;

            String logPrefix = sections.get(i).title + "-->";
            // This logs each section title together with its question count.
            Log.d("sectionn5", logPrefix + questions.size());
            for (int j = 0; j < questions.size(); j++) {
                ContentValues values = new ContentValues();
                values.put("testId", paper.id);
                values.put("sectionId", sections.get(i).id);
                values.put("section", sections.get(i).title);
                values.put("positive", "" + sections.get(i).positive);
                values.put("negative", "" + sections.get(i).negative);
                values.put("questionId", questions.get(j).id);
                values.put("question", questions.get(j).question);
                values.put("option1", questions.get(j).option1);
                values.put("option2", questions.get(j).option2);
                values.put("option3", questions.get(j).option3);
                values.put("option4", questions.get(j).option4);
                values.put("option5", questions.get(j).option5);
                values.put("option6", questions.get(j).option6);
                values.put("correct", questions.get(j).correct);
                values.put("userAnswer", questions.get(j).userAnswer);
                values.put("status", questions.get(j).status);
                db.insert(questionsTable, null, values);
            }
        }
        db.close();
    }
    public final Paper loadTest(int testId, String title) {
        // If no rows exist for the test, the returned Paper gets no id, title or sections from
        // this method, and maxScore is 0.
        Paper paper = new Paper();
        List<Section> sections = new ArrayList<Section>();
        float max = 0.0f;
        String secName = "";
        // ORDER BY section puts each section's rows together, and the grouping loops below depend
        // on that order.
        final String query = "select testId ,sectionId ,section ,positive ,negative ,questionId ,question ,option1 ,option2 ,option3 ," +
                "option4 ,option5 ,option6 ,correct ,userAnswer ,status from "+questionsTable+" where testId ="+testId+" order by section";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        if(cr.moveToFirst()){
            // The paper id comes from the first row, which equals the requested testId.
            paper.id = cr.getInt(0);
            paper.title = title;
            do {
                // Rows are ordered by section; each run of equal section names becomes one Section.
                if(!secName.equalsIgnoreCase(cr.getString(2))){
                    secName = cr.getString(2);
                    Section section = new Section();
                    section.id = cr.getInt(1);
                    section.title = cr.getString(2);
                    section.negative = Float.parseFloat(cr.getString(4));
                    section.positive = Float.parseFloat(cr.getString(3));
                    List<Question2> questions = new ArrayList<Question2>();
                    do{
                        Question2 question2 = new Question2();
                        question2.id = cr.getInt(5);
                        question2.question = cr.getString(6);
                        question2.option1 = cr.getString(7);
                        question2.option2 = cr.getString(8);
                        question2.option3 = cr.getString(9);
                        question2.option4 = cr.getString(10);
                        question2.option5 = cr.getString(11);
                        question2.option6 = cr.getString(12);
                        question2.correct = cr.getString(13);
                        question2.userAnswer = cr.getString(14);
                        question2.status = cr.getString(15);
                        question2.sectionId = cr.getInt(1);
                        question2.section = cr.getString(2);
                        question2.negative = Float.parseFloat(cr.getString(4));
                        question2.positive = Float.parseFloat(cr.getString(3));
                        // maxScore adds up the positive mark of every question. For example, 10
                        // questions at "1.0" and 5 at "2.0" give 20.0.
                        max+=Float.parseFloat(cr.getString(3));
                        questions.add(question2);
                    }while (cr.moveToNext() && secName.equalsIgnoreCase(cr.getString(2)));
                    // Stepping back one row lets the outer moveToNext land on the first row of the
                    // next section. On the last section, the inner moveToNext ran past the end, so
                    // this returns to the last row and the outer moveToNext then ends the loop.
                    cr.moveToPrevious();
                    section.questions = questions;
                    sections.add(section);
                }
            }while (cr.moveToNext());
            paper.sections = sections;
        }
        cr.close();
        paper.maxScore = max;
        return paper;
    }
    /**
     * The database is not closed here. An update that matches no row changes nothing, and if
     * saveTest stored duplicate rows, all of them are updated.
     */
    public final void updateUserAnswer(int testId, int questionId, String optionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userAnswer", optionId);
        db.update(questionsTable,values,"testId="+testId+" and questionId="+questionId,null);
    }
    /**
     * This follows the same pattern as updateUserAnswer: it matches on testId and questionId and
     * leaves the database open.
     */
    public final void updateQuestionStatus(int testId, int questionId, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update(questionsTable,values,"testId="+testId+" and questionId="+questionId,null);
    }

    /**
     * This reads one PaperInfo per stored question, in section order, for the results screen.
     */
    public final List<PaperInfo> getQuestionRecords(int testId) {
        List<PaperInfo> records = new ArrayList<PaperInfo>();
        final String query = "select section ,positive ,negative ,questionId ,correct ,userAnswer ,status from "+questionsTable+" where testId ="+testId+" order by section";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        if(cr.moveToFirst()){
            do {
                PaperInfo paperInfo = new PaperInfo();
                paperInfo.section = cr.getString(0);
                // positive and negative must hold numeric text written by saveTest for parseFloat
                // to succeed.
                paperInfo.positive = Float.parseFloat(cr.getString(1));
                paperInfo.negative = Float.parseFloat(cr.getString(2));
                paperInfo.questionId = cr.getInt(3);
                String correct = cr.getString(4);
                String user = cr.getString(5);
                // Only null maps to 0 here. Any other stored value must be integer text or
                // Integer.parseInt throws, so an empty string is not treated as 0 the way
                // getUserAnswer treats it.
                if(correct==null){
                    paperInfo.correctAnswer = 0;
                }else {
                    paperInfo.correctAnswer = Integer.parseInt(correct);
                }
                if(user==null){
                    paperInfo.userAnswer = 0;
                }else {
                    paperInfo.userAnswer = Integer.parseInt(user);
                }
                paperInfo.status = cr.getString(6);
                records.add(paperInfo);
            } while(cr.moveToNext());
        }
        cr.close();
        return records;
    }
    public final List<Answer> getUserAnswers(int testId) {
        // Only question ids and answers are read. Rows come in section order, matching the order
        // used by loadTest and getQuestionRecords.
        final String query = "select questionId ,userAnswer  from "+questionsTable+" where testId ="+testId+" order by section";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(query, null);
        List<Answer> records = new ArrayList<Answer>();
        if(cr.moveToFirst()){
            do {
                Answer answer = new Answer();
                // These two lines log the same column read as an int and as a string.
                Log.d("dvsdv",""+cr.getInt(1));
                Log.d("123123",""+cr.getString(1));
                answer.questionId = cr.getInt(0);
                // getInt reads the TEXT userAnswer column directly as an integer, instead of
                // parsing it the way getUserAnswer does.
                answer.answer = cr.getInt(1);
                records.add(answer);
            }while(cr.moveToNext());
        }
        cr.close();
        return records;
    }

}
