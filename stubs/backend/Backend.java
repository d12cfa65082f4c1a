// Stand-in for the app's PHP backend (the hosts under .example): an HTTPS server on 127.0.0.1:443 that answers each path from an H2 database seeded by backend.sql.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {

    // What a route answers with its last statement: all rows as a JSON array of objects, the first row
    // as a JSON object (or 0 when there is none), or the first value as text (HTML, "1", "0").
    private static final String ROWS = "rows", ROW = "row", TEXT = "text";
    // ':name' is a request parameter; ':data.field' runs the statement once for each element of the JSON array 'data'.
    private static final Pattern PARAM = Pattern.compile("(?<![\\w:]):(\\w+(?:\\.\\w+)?)");
    private static final Map<String, String[]> ROUTES = new HashMap<>();

    private static final String FORUM = "SELECT q.question, q.id, u.name, q.job_id, CAST(q.time AS VARCHAR) AS time "
            + "FROM forum_question q LEFT JOIN users u ON u.id = q.user_id WHERE ";
    private static final String FORUM_PAGE = " ORDER BY q.time DESC, q.id DESC LIMIT 10 OFFSET 10 * CAST(:limit AS INT)";
    private static final String QUESTION = "SELECT id, questions, option1, option2, option3, option4, option5, option6, "
            + "correct, discussion, type FROM question WHERE ";
    private static final String TEST_QUESTION = "SELECT q.id, q.question, q.option1, q.option2, q.option3, q.option4, "
            + "q.option5, q.option6, q.correct, q.section_id AS sectionid, q.section, q.negative, q.positive, t.duration";
    private static final String USER = "SELECT id, name, email FROM users WHERE email = :email";

    static {
        // discussion forum: limit is a page number
        route(ROWS, "/android/api/discussion/select/get_all_questions.php", FORUM + "q.app = :app" + FORUM_PAGE);
        route(ROWS, "/android/api/discussion/select/get_user_questions.php", FORUM + "q.user_id = :user_id" + FORUM_PAGE);
        route(ROWS, "/android/api/discussion/select/get_job_questions.php", FORUM + "q.job_id = :id" + FORUM_PAGE);
        route(ROWS, "/android/api/discussion/select/get_user_commented_questions.php",
                FORUM + "q.id IN (SELECT q_id FROM comment WHERE user_id = :user_id)" + FORUM_PAGE);
        route(ROWS, "/android/api/discussion/select/get_job_question_comments.php",
                "SELECT c.comment, CAST(c.time AS VARCHAR) AS time, u.name, c.user_id AS id FROM comment c "
                + "LEFT JOIN users u ON u.id = c.user_id WHERE c.q_id = :q_id "
                + "ORDER BY c.time DESC, c.id DESC LIMIT 10 OFFSET 10 * CAST(:limit AS INT)");
        route(TEXT, "/android/api/discussion/insert/insert_comment.php",
                "INSERT INTO comment(q_id, user_id, comment) VALUES (:q_id, :user_id, :comment); SELECT 1");
        route(TEXT, "/android/api/discussion/insert/add_question.php",
                "INSERT INTO forum_question(question, user_id, job_id, app) VALUES (:question, :user_id, :job_id, :app); SELECT 1");

        // notes and posts
        route(ROWS, "/android/api/ssc/select/notes/get_notes_parent.php",
                "SELECT parent, COUNT(*) AS count FROM note GROUP BY parent ORDER BY MIN(id)");
        route(ROWS, "/android/api/ssc/select/notes/get_notes_child.php", "SELECT child, id FROM note WHERE parent = :parent ORDER BY id");
        route(TEXT, "/android/api/ssc/select/notes/get_all_notes.php", "SELECT content FROM note WHERE id = :id");
        route(TEXT, "/android/api/du/get_post_content.php", "SELECT content FROM post WHERE id = :id");

        // exams: limit is a row offset
        route(ROWS, "/android/api/entrance1/select/get_category_entrances.php",
                "SELECT id, sname, fname, state, status, exam_year AS \"year\", url, category FROM entrance "
                + "WHERE category = :category ORDER BY id LIMIT 10 OFFSET CAST(:limit AS INT)");
        route(ROWS, "/android/api/entrance1/select/get_timeline.php",
                "SELECT title, remark, CAST(time AS VARCHAR) AS time FROM timeline WHERE entrance_id = :id ORDER BY time");
        route(ROWS, "/android/api/entrance1/select/get_post_papers.php", "SELECT title, url FROM paper WHERE post_id = :id ORDER BY id");
        route(ROWS, "/android/api/entrance1/select/get_entrance_books.php",
                "SELECT name, url, code, description FROM book WHERE entrance_id = :id ORDER BY id LIMIT 10 OFFSET CAST(:limit AS INT)");
        route(ROWS, "/android/api/entrance1/select/get_entrance_features.php",
                "SELECT id, label FROM feature WHERE entrance_id = :id ORDER BY id");
        route(TEXT, "/android/api/entrance1/select/get_entrance_feature_data.php", "SELECT content FROM feature WHERE id = :id");
        route(ROWS, "/android/api/dsssb/select/get_previous_year_paper_new.php",
                "SELECT e.sname AS title, COUNT(*) AS count, e.id AS post_id FROM paper p JOIN entrance e ON e.id = p.post_id "
                + "GROUP BY e.id, e.sname ORDER BY e.id LIMIT 10 OFFSET CAST(:limit AS INT)");

        // practice and previous-year questions: limit is a row offset, end a row count
        route(ROWS, "/android/api/entrance1/select/get_question_types.php",
                "SELECT type AS section, COUNT(*) AS questions FROM question WHERE category = :category GROUP BY type ORDER BY MIN(id)");
        route(ROWS, "/android/api/common/select/get_type_topics.php",
                "SELECT topic, COUNT(*) AS questions FROM question WHERE paper IS NULL AND type = :type "
                + "GROUP BY topic ORDER BY MIN(id) LIMIT 10 OFFSET CAST(:limit AS INT)");
        // a request with end (going back) gets its rows last first, as the app puts each one at the front
        route(ROWS, "/android/api/common/select/get_topic_questions.php", "SELECT * FROM (" + QUESTION
                + "paper IS NULL AND topic = :topic AND type = :type ORDER BY id LIMIT COALESCE(CAST(:end AS INT), 10) OFFSET CAST(:limit AS INT)) "
                + "ORDER BY CASE WHEN :end IS NULL THEN id ELSE -id END");
        route(ROWS, "/android/api/common/select/get_question.php", QUESTION + "id = :id");
        route(ROWS, "/android/api/common/select/get_solutions.php", "SELECT s.solution, u.name AS \"user\" FROM solution s "
                + "LEFT JOIN users u ON u.id = s.user_id WHERE s.discussion = :id ORDER BY s.id");
        route(TEXT, "/forum/addanswer.php", "INSERT INTO solution(discussion, solution, user_id) VALUES (:id, :content, :userid); SELECT 1");
        route(ROWS, "/android/api/ssc/select/get_paper_sections.php",
                "SELECT type AS section, COUNT(*) AS questions FROM question WHERE paper = :paper GROUP BY type ORDER BY MIN(id)");
        route(ROWS, "/android/api/ssc/select/get_previous_questions.php",
                QUESTION + "paper = :paper AND type = :type ORDER BY id LIMIT 10 OFFSET CAST(:limit AS INT)");

        // online tests: category of a type row is the key its tests are asked by; limit is a row offset
        route(ROWS, "/android/api/tests/select/get_test_category.php", "SELECT category, id FROM test_category WHERE group_id = :id ORDER BY id");
        route(ROWS, "/android/api/tests/select/get_tests_count2.php", "SELECT y.type, COUNT(t.id) AS count, y.id AS category "
                + "FROM test_type y LEFT JOIN test t ON t.type_id = y.id WHERE y.category = :category "
                + "AND (:type IS NULL OR y.full_length = :type) GROUP BY y.id, y.type ORDER BY y.id");
        route(ROWS, "/android/api/tests/select/get_practice_tests2.php", "SELECT t.name, t.id, t.cost, CASE WHEN EXISTS "
                + "(SELECT 1 FROM test_submission s WHERE s.test_id = t.id AND s.user_id = :id) THEN 1 ELSE 0 END AS status "
                + "FROM test t WHERE t.type_id = :category ORDER BY t.id LIMIT 10 OFFSET CAST(:limit AS INT)");
        route(ROWS, "/android/api/tests/select/get_test_questions.php", TEST_QUESTION
                + " FROM test_question q JOIN test t ON t.id = q.test_id WHERE q.test_id = :id ORDER BY q.section, q.id");
        route(ROWS, "/android/api/tests/select/get_results.php", TEST_QUESTION + ", COALESCE(a.answer, 0) AS \"userAnswer\" "
                + "FROM test_question q JOIN test t ON t.id = q.test_id LEFT JOIN test_answer a ON a.test_id = q.test_id "
                + "AND a.question_id = q.id AND a.user_id = :userId WHERE q.test_id = :testId ORDER BY q.section, q.id");
        route(TEXT, "/android/api/tests/insert/submit_test.php",
                "MERGE INTO test_submission(test_id, user_id) KEY(test_id, user_id) VALUES (:testId, :userId); "
                + "MERGE INTO test_answer(test_id, user_id, question_id, answer) KEY(test_id, user_id, question_id) "
                + "VALUES (:testId, :userId, :data.questionId, :data.answer); SELECT 1");
        route(TEXT, "/learnnearn/api/insert/submit_quiz.php", "INSERT INTO quiz_result(quiz_id, user_id, time_taken, score) "
                + "VALUES (:quizId, :userId, :timeTaken, :score); SELECT 1");

        // account: the password arrives as Utils.hashSha512(password)
        route(ROW, "/android/api/account/login.php", USER + " AND password = :password");
        route(ROW, "/android/api/account/register.php",
                "INSERT INTO users(name, email, mobile, password) VALUES (:name, :email, :mobile, :password); " + USER);
        route(TEXT, "/android/api/account/reset_password.php", "SELECT COUNT(*) FROM users WHERE email = :email");
        route(ROW, "/android/api/account/facebook_signup.php", "INSERT INTO users(name, email, facebook_id) "
                + "SELECT :name, :email, :facebook_id WHERE NOT EXISTS (SELECT 1 FROM users WHERE email = :email); " + USER);
        route(TEXT, "/android/api/account/register_token.php", "UPDATE users SET token = :token WHERE id = :user_id; SELECT 1");
    }

    private static byte[] png, pdf;

    private static void route(String kind, String path, String sql) {
        ROUTES.put(path, new String[]{kind, sql});
    }

    /** Starts the server once per JVM; its open database is System.getProperties().get("backend.db"). */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get("backend.db") != null) {
                return;
            }
            try {
                Connection db = new org.h2.Driver().connect("jdbc:h2:mem:htet;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", new Properties());
                db.createStatement().execute("RUNSCRIPT FROM 'classpath:/backend/backend.sql'");
                char[] password = "changeit".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), null, null);
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
                png = image.toByteArray();
                pdf = ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(UTF_8);
                HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                server.setExecutor(Executors.newFixedThreadPool(4));
                server.createContext("/", exchange -> answer(exchange, db));
                server.start();
                System.getProperties().put("backend.db", db);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    private static void answer(HttpExchange exchange, Connection db) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] route = ROUTES.get(path);
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] body;
        if (path.endsWith(".png")) {
            type = "image/png";
            body = png;
        } else if (path.endsWith(".pdf")) {
            type = "application/pdf";
            body = pdf;
        } else if (route == null) {
            status = 404;
            body = "Not Found".getBytes(UTF_8);
        } else {
            try {
                body = run(db, route[0], route[1], params(exchange)).getBytes(UTF_8);
                if (!route[0].equals(TEXT)) {
                    type = "application/json; charset=utf-8";
                }
            } catch (SQLException e) {
                status = 500;
                body = e.getMessage().getBytes(UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
            }
        }
        return params;
    }

    private static String run(Connection db, String kind, String sql, Map<String, String> params) throws SQLException {
        synchronized (db) {
            String[] statements = sql.split(";");
            try {
                for (int i = 0; i < statements.length - 1; i++) {
                    String data = statements[i].contains(":data.") ? params.get("data") : "[{}]";
                    for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
                        try (PreparedStatement update = prepare(db, statements[i], params, element.getAsJsonObject())) {
                            update.executeUpdate();
                        }
                    }
                }
            } catch (SQLIntegrityConstraintViolationException e) {
                return "0";
            }
            try (PreparedStatement query = prepare(db, statements[statements.length - 1], params, null);
                 ResultSet rows = query.executeQuery()) {
                if (kind.equals(ROWS)) {
                    JsonArray array = new JsonArray();
                    while (rows.next()) {
                        array.add(object(rows));
                    }
                    return array.toString();
                }
                if (!rows.next()) {
                    return kind.equals(ROW) ? "0" : "";
                }
                return kind.equals(ROW) ? object(rows).toString() : rows.getString(1);
            }
        }
    }

    private static PreparedStatement prepare(Connection db, String sql, Map<String, String> params, JsonObject element)
            throws SQLException {
        Matcher matcher = PARAM.matcher(sql);
        List<String> names = new ArrayList<>();
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        PreparedStatement statement = db.prepareStatement(matcher.replaceAll("?"));
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            statement.setString(i + 1, name.startsWith("data.") ? element.get(name.substring(5)).getAsString() : params.get(name));
        }
        return statement;
    }

    private static JsonObject object(ResultSet row) throws SQLException {
        JsonObject object = new JsonObject();
        for (int i = 1; i <= row.getMetaData().getColumnCount(); i++) {
            object.addProperty(row.getMetaData().getColumnLabel(i), row.getString(i));
        }
        return object;
    }
}
