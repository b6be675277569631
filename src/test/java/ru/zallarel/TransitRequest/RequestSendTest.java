/*
 * End-to-end tests of sending a request. The form is filled and sent while the system properties
 * smtp.host and smtp.port point the app at a local address, and the test idles the main looper
 * until the result toast appears. One test runs a GreenMail SMTPS server and inspects the HTML
 * mail it receives; the other points at a closed port and expects the failure toast. The
 * properties are cleared after each test so that no setting carries into the next one.
 */
package ru.zallarel.TransitRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestSendTest {
    private final requestActivity activity = Robolectric.setupActivity(requestActivity.class);

    @After
    public void clearSettings() {
        System.clearProperty("smtp.host");
        System.clearProperty("smtp.port");
        System.clearProperty("mail.smtp.ssl.trust");
    }

    private void pointAt(int port) {
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", String.valueOf(port));
        // mail.smtp.ssl.trust makes JavaMail accept the test server's certificate for that host.
        // MailServer uses the system properties as its defaults, so this setting reaches its
        // session.
        System.setProperty("mail.smtp.ssl.trust", "127.0.0.1");
    }

    /** Fills the whole form, taps send and waits for the toast that reports the result. */
    private void sendFullForm(String result) throws InterruptedException {
        RequestActivityTest.fillRequired(activity);
        // Markup characters and quotes are typed on purpose; assertCell later expects them
        // HTML-escaped in the body.
        RequestActivityTest.type(activity, R.id.loadingPointEditText, "A<b&c");
        RequestActivityTest.type(activity, R.id.userEmailEditText, "ivan@example.org");
        RequestActivityTest.type(activity, R.id.userCommentEditText, "\"хрупкое\"");
        ((Spinner) activity.findViewById(R.id.cargoTypeSpinner)).setSelection(1);
        RequestActivityTest.pickDate(activity, 2027, 0, 5);

        activity.findViewById(R.id.sendRequestButton).performClick();
        assertEquals("Идет отправка...", ShadowToast.getTextOfLatestToast());
        // The result arrives some time after the click, so the loop idles the main looper every 50
        // ms for up to 200 rounds, about 10 seconds, until the expected toast has shown.
        for (int i = 0; i < 200 && !ShadowToast.showedToast(result); i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(result, ShadowToast.getTextOfLatestToast());
    }

    private static void assertCell(String body, String label, String value) {
        // Matches a label header followed by its value header. The value is quoted so that
        // characters such as + or & match literally.
        assertTrue(label, Pattern.compile(">" + label + "</th>\\s*<th[^>]*>" + Pattern.quote(value) + "</th>")
                .matcher(body).find());
    }

    @Test
    public void fullFormGoesOutAsOneHtmlMailToBothRecipients() throws Exception {
        // A dynamic port avoids clashing with a fixed one, and the user account is created so the
        // SMTP login can succeed.
        GreenMail greenMail = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
        greenMail.setUser("requests@mailbox.example", "requests@mailbox.example", "SMTP_PASSWORD_PLACEHOLDER");
        greenMail.start();
        try {
            pointAt(greenMail.getSmtps().getPort());
            sendFullForm("Заявка успешно отправлена!");

            MimeMessage[] received = greenMail.getReceivedMessages();
            // Two recipients mean two delivered copies of the same message. Equal message IDs show
            // it was sent once, not once per recipient.
            assertEquals(2, received.length);
            assertEquals(received[0].getMessageID(), received[1].getMessageID());
            MimeMessage mail = received[0];
            assertEquals("requests@mailbox.example", mail.getFrom()[0].toString());
            assertEquals("[dispatcher@office.example, operator@office.example]",
                    Arrays.toString(mail.getAllRecipients()));
            assertEquals("Заявка на перевозку", mail.getSubject());
            assertEquals("text/html; charset=utf-8", mail.getContentType());

            String body = (String) mail.getContent();
            assertCell(body, "Дата перевозки", "5.1.2027");
            assertCell(body, "Имя", "Иван");
            assertCell(body, "Телефон", "+7 900 000-00-00");
            assertCell(body, "E-mail", "ivan@example.org");
            assertCell(body, "Тип транспорта",
                    (String) ((Spinner) activity.findViewById(R.id.cargoTypeSpinner)).getSelectedItem());
            assertCell(body, "Вес", "2 т");
            assertCell(body, "Объём", "10 м3");
            // The typed A<b&c must arrive escaped as A&lt;b&amp;c.
            assertCell(body, "Пункт погрузки", "A&lt;b&amp;c");
            assertCell(body, "Пункт выгрузки", "Тверь");
            assertCell(body, "Комментарии", "&quot;хрупкое&quot;");
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
        // so the app's connection fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        pointAt(port);
        sendFullForm("Произошла ошибка, попробуйте позднее.");
    }
}
