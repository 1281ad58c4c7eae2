/*
 * Runs the app's Retrofit services, as ApiUtils builds them, against a StubServer seeded from
 * stub-data.json. startServer starts the server on port 0, asks it for the port it got and points
 * the "rhythmschool.server" system property there; stopServer later puts the previous value back.
 * The static token field is the shared login state: ApiUtils.init receives a lambda that reads it,
 * login sets it, and logOut clears it before each test so that no test inherits another's session.
 * Tests that need authorisation therefore call login first, and ok unwraps each answer, failing
 * the test unless its header code is 0.
 */
package com.telberel.server_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.NewCreateGroup;
import com.telberel.server_api.domain.RemoteHost;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.GroupApi;
import com.telberel.server_api.service.SystemApi;
import com.telberel.server_api.service.UserApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import retrofit2.Call;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * The services as ApiUtils builds them, against the backend stand-in with src/test/resources/stub-data.json.
 */
public class ApiUtilsTest {
    private static StubServer server;
    private static String previousServer;
    /**
     * volatile makes each write here visible to whatever thread evaluates the lambda passed to
     * init.
     */
    private static volatile String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, Paths.get(ApiUtilsTest.class.getResource("/stub-data.json").toURI()));
        // Kept so that stopServer can restore the property, or remove it if it was unset.
        previousServer = System.getProperty("rhythmschool.server");
        System.setProperty("rhythmschool.server", "http://127.0.0.1:" + server.port() + "/");
        // The supplier reads token at each call, so a later assignment to token changes what the
        // following requests see; the logging callback discards every message.
        ApiUtils.init(() -> token, (priority, message) -> { }, true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // A null value means the property did not exist before, and System.setProperty would throw
        // NullPointerException on a null value, so the property is cleared instead.
        if (previousServer == null) {
            System.clearProperty("rhythmschool.server");
        } else {
            System.setProperty("rhythmschool.server", previousServer);
        }
    }

    @Before
    public void logOut() {
        // Each test starts logged out; a test that needs a session calls login itself.
        token = null;
    }

    @Test
    public void loginThenAuthorisedCallReturnsStoredData() throws IOException {
        UserInfo user = login("T1001", "teach123");
        assertEquals("李明", user.getName());
        assertEquals("信息学院", user.getFacultyName());
        assertFalse(user.isBind());

        List<Group> groups = ok(ApiUtils.getService(GroupApi.class).getGroups());
        assertEquals(1, groups.size());
        assertEquals("高数学习群", groups.get(0).getName());
        // getMaster is compared as a long, hence 1001L.
        assertEquals(1001L, groups.get(0).getMaster());

        assertEquals("张华", ok(ApiUtils.getService(UserApi.class).getUserDetail(1002)).getName());
    }

    @Test
    public void missingOrWrongTokenIsAnswered401() throws IOException {
        // Three cases: no token, a wrong token, and "Bearer null", which is what "Bearer " + null
        // gives in Java.
        for (String t : new String[]{null, "Bearer wrong", "Bearer null"}) {
            token = t;
            Response<ServerResponse<List<Group>>> response = ApiUtils.getService(GroupApi.class).getGroups().execute();
            // The server answers HTTP 200 and reports 401 only in the body header, so both codes
            // are checked separately.
            assertEquals(200, response.code());
            assertEquals(401, response.body().getHeader().getCode());
        }
    }

    @Test
    public void pagedListPages() throws IOException {
        login("T1001", "teach123");
        UserApi users = ApiUtils.getService(UserApi.class);
        List<String> names = new ArrayList<>();
        // start moves in steps of 2 until hasNextPage is false; with the six expected users, the
        // pages begin at 0, 2 and 4.
        for (int start = 0; ; start += 2) {
            Page<UserInfo> page = ok(users.listUsers(1, 0, 0, 0, start, 2));
            // getTotal is expected to equal the size of this page's own list, not the six users
            // overall.
            assertEquals(page.getList().size(), page.getTotal());
            assertTrue(page.getList().size() <= 2);
            for (UserInfo u : page.getList()) {
                names.add(u.getName());
            }
            if (!page.hasNextPage()) {
                break;
            }
        }
        // The names of all pages, joined in the order they were fetched.
        assertEquals(Arrays.asList("李明", "张华", "王芳", "陈晨", "刘洋", "赵敏"), names);
    }

    @Test
    public void createdGroupIsListed() throws IOException {
        UserInfo user = login("T1002", "teach456");
        GroupApi groups = ApiUtils.getService(GroupApi.class);
        NewCreateGroup group = new NewCreateGroup();
        group.setName("英语角");
        group.setRemark("口语练习");
        group.setVisibility(2);
        group.setMaster(user.getId());
        group.setMembers(Arrays.asList(Integer.valueOf(user.getId()), 2003));
        Integer id = ok(groups.createGroupWithId(group));
        assertNotNull(id);

        // The list is fetched with T1002's token, who sees exactly one group: the one just
        // created.
        List<Group> listed = ok(groups.getGroups());
        assertEquals(1, listed.size());
        // The Integer id from createGroupWithId is widened to compare with the long group id.
        assertEquals(id.longValue(), listed.get(0).getId());
        assertEquals("英语角", listed.get(0).getName());
    }

    /** Logs in as the app does: the school from the list, its host as the global domain, then the token. */
    private static UserInfo login(String workNo, String password) throws IOException {
        // This call runs while token is still null, and ok requires code 0, so the host list must
        // be reachable without logging in.
        List<RemoteHost> hosts = ok(ApiUtils.getService(SystemApi.class).getRemoteHosts());
        RemoteHost school = hosts.get(0);
        assertEquals("示范大学", school.getName());
        // From here on, requests go to the chosen school's host rather than the base address.
        RetrofitUrlManager.getInstance().setGlobalDomain(school.getHost());
        Map<String, String> params = new HashMap<>();
        params.put("loginStr", workNo);
        params.put("password", password);
        // The university id is sent as a string taken from the chosen host entry.
        params.put("universityId", String.valueOf(school.getId()));
        UserInfo user = ok(ApiUtils.getService(UserApi.class).loginUser(params));
        // The "Bearer " prefix is added here, so every later request carries it through the
        // supplier.
        token = "Bearer " + user.getToken();
        return user;
    }

    private static <T> T ok(Call<ServerResponse<T>> call) throws IOException {
        ServerResponse<T> response = call.execute().body();
        // The server's message is the assertion message, so a failed call shows why it failed.
        assertEquals(response.getHeader().getMessage(), 0, response.getHeader().getCode());
        return response.getBody();
    }
}
