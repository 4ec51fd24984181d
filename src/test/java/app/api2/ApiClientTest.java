package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.api3.UserApi;
import app.info.LoginSession;
import app.model.BaseRequest;
import app.model.LoginRequest;
import app.model.SmsVercodeRequest;
import app.model.UserInfoRequest;
import app.net.ApiResponse;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import app.main.MainApplication;
import network.BaseApi;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StandInServer server;
    private ApiClient client;

    /** A path the server does not serve. */
    interface NoSuchApi {
        @POST("no/such/path")
        Call<ApiResponse<Object>> call(@Body BaseRequest request);
    }

    /** The one outcome of a call, through the app's own callback. */
    static final class Outcome<T> extends ApiClient.RetrofitResultCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        ApiResponse<T> response;
        T body;
        int code;
        String message;

        @Override
        public void onSuccess(ApiResponse<T> response, T body) {
            this.response = response;
            this.body = body;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }

        Outcome<T> await(Call<ApiResponse<T>> call) throws InterruptedException {
            call.enqueue(this);
            for (int i = 0; i < 400 && !done.await(50, TimeUnit.MILLISECONDS); i++)
                shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, done.getCount());
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        client = ApiClient.InstanceHolder.INSTANCE;
        MockSettings.userSettings.prefs.edit().clear().commit();
    }

    @Test
    public void signInByCodeThenUserGetCarriesTheSession() throws Exception {
        UserApi api = client.create(UserApi.class);
        SmsVercodeRequest codeRequest = new SmsVercodeRequest("login", "86", "13800000001", "GMT");
        client.populateDeviceInfo(codeRequest);
        assertNotNull(new Outcome<Object>().await(api.requestSmsVercode(codeRequest)).response.getMessage());

        LoginRequest login = new LoginRequest(null, "phone", "86-13800000001", server.lastCode("86-13800000001"));
        client.populateDeviceInfo(login);
        LoginSession session = new Outcome<LoginSession>().await(api.login(login)).body;
        MockSettings.userSettings.setUserInfo(session);

        UserInfoRequest get = new UserInfoRequest();
        get.setScene("sync");
        client.populateDeviceInfo(get);
        Outcome<LoginSession> user = new Outcome<LoginSession>().await(api.getUser(get));
        assertEquals(session.getUserId(), user.body.getUserId());
        assertEquals(0, user.body.type);
        assertTrue(user.response.getReturnTime() > 0);
        assertNotNull(user.response.getExtra("appcfg"));
    }

    @Test
    public void aReplyThatIsNoSuccessGivesItsCode() throws Exception {
        UserInfoRequest get = new UserInfoRequest();
        client.populateDeviceInfo(get);
        assertEquals(600, new Outcome<LoginSession>().await(client.create(UserApi.class).getUser(get)).code);
    }

    @Test
    public void anHttpErrorGivesItsStatus() throws Exception {
        assertEquals(404, new Outcome<Object>().await(client.create(NoSuchApi.class).call(new BaseRequest())).code);
    }

    @Test
    public void aTransportFailureGives400() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiClient unreachable;
        System.setProperty(BaseApi.SERVER_SETTING, "https://127.0.0.1:" + closedPort);
        try {
            unreachable = new ApiClient();
        } finally {
            System.setProperty(BaseApi.SERVER_SETTING, server.url);
        }
        Outcome<Object> outcome = new Outcome<Object>().await(unreachable.create(NoSuchApi.class).call(new BaseRequest()));
        assertEquals(400, outcome.code);
        assertEquals(MainApplication.instance.getString(R.string.l_lerinet_hint_no_network), outcome.message);
    }

    @Test
    public void noReplyGivesMinusOne() {
        Outcome<Object> outcome = new Outcome<>();
        ApiClient.dispatchResponse(null, outcome);
        assertEquals(-1, outcome.code);
    }
}
