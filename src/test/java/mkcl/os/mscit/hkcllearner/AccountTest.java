/*
 * Robolectric tests of the login, account creation and forgot-password screens, run against the
 * local learner server that LearnerTestCase starts. Each test types into fields and clicks
 * buttons, then waits on the main looper for REST replies. It checks field errors, snackbar texts,
 * stored preferences, the downloaded photo and the next activity started. To force server errors,
 * some tests stop the server or put a bare HTTP server on the same port.
 */
package mkcl.os.mscit.hkcllearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

import org.junit.Test;

import mkcl.os.mscit.hkcllearner.common.ImageOperation;
import mkcl.os.mscit.hkcllearner.ui.activity.CreateAcoountActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.DashboardActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.ForgotPasswordActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.LoginActivity;
import mkcl.os.mscit.hkcllearner.ui.activity.VerifyDetailsActivity;
import mkcl.os.mscit.hkcllearner.utils.LearnerRouteURL;

public class AccountTest extends LearnerTestCase {

    /**
     * Returns the error set on the TextInputLayout with this id, or null once it has been cleared;
     * the overloads differ only in the activity type.
     */
    private static CharSequence error(LoginActivity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    private static CharSequence error(CreateAcoountActivity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    @Test
    public void loginSavesTheProfileAndPhotoRegistersForPushAndOpensVerifyDetails() throws IOException {
        // logIn returns the intent of the screen that the login opened.
        Intent next = logIn("asha", "asha123");
        assertEquals(VerifyDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from_which_city", 0));
        // The token stored under Authorization must be one of those the server issued.
        assertTrue(server.tokens.containsKey(prefs().fetchStringPrefernce("Authorization", "")));
        assertEquals("101", prefs().fetchStringPrefernce("LearnerId", ""));
        assertEquals("C11", prefs().fetchStringPrefernce("centerId", ""));
        // The photo path is SDCARD plus ".Learner/" plus the learner's name plus ".jpg", the same
        // folder downLoadImage writes to.
        File photo = new File(ImageOperation.SDCARD + ".Learner/" + prefs().fetchStringPrefernce("name", "") + ".jpg");
        long whole = photo.length();
        assertTrue(whole > 0);
        // Login also starts the push-registration service.
        assertEquals(GCMIntentService.class.getName(), nextService().getComponent().getClassName());
        // Port 0 takes any free loopback port, with a backlog of one, because a single connection
        // is enough.
        try (ServerSocket dropped = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket connection = dropped.accept()) {
                    connection.getInputStream().read(new byte[4096]);
                    // The reply announces a chunk of hex 100, which is 256 bytes, then sends four
                    // bytes and closes. The read therefore fails partway through the body.
                    connection.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n100\r\nhalf".getBytes());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }).start();
            // The download targets the existing photo's own file name, so a failure must leave
            // that file as it was.
            ImageOperation.downLoadImage("http://127.0.0.1:" + dropped.getLocalPort() + "/photo.png", photo.getName());
        }
        assertEquals("a broken download keeps the whole photo", whole, photo.length());

        // With a profile saved, a new login screen goes straight on to VerifyDetailsActivity
        // without any input.
        launch(LoginActivity.class);
        assertEquals(VerifyDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Types the credentials into the login screen and presses its button.
     */
    private static void submit(LoginActivity login, String userName, String password) {
        type(login, R.id.edit_username, userName);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginAnswersEmptyFieldsWrongCredentialsMissingTokenAndFailure() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Submitting both fields empty sets an error on each of them.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.username_error), error(login, R.id.til_username));
        assertEquals(login.getString(R.string.password_error), error(login, R.id.til_password));
        submit(login, "asha", "wrong1");
        waitFor(() -> shows(login, login.getString(R.string.wrong_credential)));
        // Lets the wrong-credential snackbar expire, so the next one does not queue behind it.
        letSnackbarsTimeOut();
        // This learner's login opens the dashboard instead of VerifyDetailsActivity.
        assertEquals(DashboardActivity.class.getName(), logIn("neha", "neha123").getComponent().getClassName());
        // Clears the saved login so the launches below start logged out.
        prefs().clearAllData();

        server.stop();
        // The replacement server binds the port taken from SERVER_URL and gives every path a
        // result with no token.
        HttpServer noToken = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(LearnerRouteURL.SERVER_URL).getPort()), 0);
        noToken.createContext("/", exchange -> {
            byte[] body = "{\"result\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noToken.start();
        LoginActivity withoutToken = launch(LoginActivity.class);
        submit(withoutToken, "asha", "asha123");
        // Without a token, the login shows server_error and stores no Authorization value.
        waitFor(() -> shows(withoutToken, login.getString(R.string.server_error)));
        letSnackbarsTimeOut();
        // stop(0) frees the port at once, so the last login finds nothing listening.
        noToken.stop(0);
        assertEquals("", prefs().fetchStringPrefernce("Authorization", ""));

        LoginActivity offline = launch(LoginActivity.class);
        submit(offline, "asha", "asha123");
        waitFor(() -> shows(offline, login.getString(R.string.server_error)));
        // A failed login starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Fills the fixed name, location and birth-date fields, then the five fields that each test
     * varies.
     */
    private static void fill(CreateAcoountActivity create, String userName, String email, String contact, String password, String confirm) {
        type(create, R.id.edit_fname, "Kiran");
        type(create, R.id.edit_mname, "S");
        type(create, R.id.edit_lname, "Rao");
        type(create, R.id.edit_location, "Hisar");
        type(create, R.id.edit_dob, "05-01-2000");
        type(create, R.id.edit_username, userName);
        type(create, R.id.edit_email, email);
        type(create, R.id.edit_contact_no, contact);
        type(create, R.id.edit_password, password);
        type(create, R.id.edit_confirm_password, confirm);
    }

    @Test
    public void createAccountFillsLoginsFieldsAndTheNewLearnerCanLogIn() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.txt_create_account).performClick();
        // Launches the screen from the intent that the login link started.
        CreateAcoountActivity create = launch(CreateAcoountActivity.class, nextStarted());
        fill(create, "kiran", "kiran@example.com", "9876543210", "secret1", "secret1");
        // Clears the typed date, so only the date picker fills it.
        type(create, R.id.edit_dob, "");
        create.findViewById(R.id.lin_calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The month passed to updateDate counts from zero, so 2 means March; the stored birth date
        // below reads "09-03-2001", day-month-year.
        picker.updateDate(2001, 2, 9);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the picker's button posted, which writes the chosen date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.btn_register).performClick();
        // The screen finishes once the server accepts the new user.
        waitFor(create::isFinishing);
        assertEquals("09-03-2001", server.createdUsers.get(0).dob);
        // Registration copies the new user name and password into the login screen's static
        // fields, so pressing login below uses them.
        assertEquals("kiran", LoginActivity.edit_username.getText().toString());
        assertEquals("secret1", LoginActivity.edit_password.getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void createAccountChecksEveryFieldAndRefusesATakenUserName() {
        CreateAcoountActivity create = launch(CreateAcoountActivity.class);
        create.findViewById(R.id.btn_register).performClick();
        assertEquals(create.getString(R.string.dont_leave_empty), error(create, R.id.til_fname));
        assertEquals(create.getString(R.string.dont_leave_empty), error(create, R.id.til_dob));
        // The email has no "@", the contact number has five digits, the password has five
        // characters and the confirmation differs from it.
        fill(create, "kiran", "kiran.example.com", "98765", "abc12", "abc13");
        create.findViewById(R.id.btn_register).performClick();
        assertEquals(create.getString(R.string.proper_email_error), error(create, R.id.til_email));
        assertEquals(create.getString(R.string.contact_no_error), error(create, R.id.til_contact_no));
        assertEquals(create.getString(R.string.password_6_digit_error), error(create, R.id.til_password));
        assertEquals(create.getString(R.string.password_not_match_error), error(create, R.id.til_confirm_password));
        // First name is now filled, so its earlier error is cleared.
        assertNull(error(create, R.id.til_fname));

        // Every field is valid now, but the user name is already taken, so the server creates no
        // user.
        fill(create, "asha", "kiran@example.com", "9876543210", "secret1", "secret1");
        create.findViewById(R.id.btn_register).performClick();
        waitFor(() -> shows(create, create.getString(R.string.user_already_present_message)));
        assertTrue(server.createdUsers.isEmpty());
    }

    /**
     * Submits the input and returns the message of the dialog that answers it. The latest dialog
     * before the click is kept so the wait ends only when a new dialog replaces it; otherwise the
     * previous call's dialog would be read.
     */
    private String forgot(ForgotPasswordActivity forgot, String input) {
        type(forgot, R.id.edit_email_username, input);
        forgot.findViewById(R.id.btn_retriveMyCredentials).performClick();
        AlertDialog before = dialog();
        waitFor(() -> dialog() != before);
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void forgotPasswordAsksByEmailOrUserName() {
        launch(LoginActivity.class).findViewById(R.id.txt_forgot_passwordt).performClick();
        ForgotPasswordActivity forgot = launch(ForgotPasswordActivity.class, nextStarted());
        forgot.findViewById(R.id.btn_retriveMyCredentials).performClick();
        // An empty field is rejected on the device, before any request is sent.
        assertEquals("Please enter proper Username", ((TextInputLayout) forgot.findViewById(R.id.til_email_username)).getError());
        // Known learners get the same reply whether they ask by email or by user name.
        assertEquals(forgot.getString(R.string.please_login_message), forgot(forgot, "asha@example.com"));
        assertEquals(forgot.getString(R.string.please_login_message), forgot(forgot, "asha"));
        // Unknown emails and unknown user names get different messages.
        assertEquals(forgot.getString(R.string.not_registered_email_message), forgot(forgot, "nobody@example.com"));
        assertEquals(forgot.getString(R.string.wrong_username), forgot(forgot, "nobody"));
        // The answer dialog shows only its positive button.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        server.stop();
        type(forgot, R.id.edit_email_username, "asha");
        forgot.findViewById(R.id.btn_retriveMyCredentials).performClick();
        waitFor(() -> shows(forgot, forgot.getString(R.string.server_error)));
    }
}
