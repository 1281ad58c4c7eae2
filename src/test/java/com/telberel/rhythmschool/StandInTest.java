package com.telberel.rhythmschool;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import stubserver.StubServer;

/** Base of the tests that drive the app against the stand-ins: servers for each class, a clean process for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = AppDriver.startServers(Paths.get("src/test/resources/stub-data.json"));
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Before
    public void reset() throws Exception {
        AppDriver.reset();
    }
}
