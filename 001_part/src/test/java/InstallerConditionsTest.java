import static org.junit.Assert.assertEquals;

import com.install4j.api.actions.InstallAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InstallerConditionsTest {

    private static List<Object> decide(String... args) throws Exception {
        return new ArrayList<Object>(new InstallerConditions(args).evaluate(new InstallAction() {
        }).values());
    }

    @Test
    public void actionRunsOnlyWithoutResponseFile() throws Exception {
        assertEquals(true, decide().get(0));
        assertEquals(false, decide("sys.responseFile=/tmp/answers.varfile").get(0));
    }

    @Test
    public void actionRunsOnlyOnLinux() throws Exception {
        String os = System.getProperty("os.name");
        try {
            System.setProperty("os.name", "Windows 10");
            assertEquals(false, decide().get(1));
            System.setProperty("os.name", "Linux");
            assertEquals(true, decide().get(1));
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    public void launcherRunsWhenFlaggedAndNotUnattended() throws Exception {
        assertEquals(true, decide("executeLauncherAction=true").get(2));
        assertEquals(false, decide("-q", "executeLauncherAction=true").get(2));
        assertEquals(false, decide("executeLauncherAction=false").get(2));
    }
}
