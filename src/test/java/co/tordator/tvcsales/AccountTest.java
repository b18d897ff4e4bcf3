package co.tordator.tvcsales;

import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.helpers.session.session;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 3-10: the account screens against the backend stand-in. */
public class AccountTest extends AppTestBase {

    @Test
    public void loginLandsOnHome() {
        home_activity home = loginAs("ann@example.com", "bidder123");
        assertTrue(session.singleton(home).isLoggedIn());
        assertEquals("Dashboard", home.getTitle().toString());
    }
}
