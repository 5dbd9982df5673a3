package org.belrito.mobilelinkcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrito.android.xsilibrary.core.*;
import com.belrito.android.xsilibrary.parser.XsiParser;

import java.io.FileReader;
import java.io.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderDataTest {

    static final String SERVICES = "stubs/xsi/data/user/alice@example.com/services/";
    final XsiParser parser = new XsiParser();

    static Reader seed(String path) throws Exception {
        return new FileReader(SERVICES + path + ".xml");
    }

    /** Load state, support and data are kept per feature code. */
    @Test
    public void featureStatePerCode() {
        LoaderData d = new LoaderData();
        for (int code : LoaderData.featureSetCommands) {
            assertNotNull(d.getFeature(code));
            assertTrue(d.requestLoading(code));
            assertFalse(d.requestLoading(code));
            assertFalse(d.isFeatureLoaded(code));
            d.Loaded(code);
            assertTrue(d.isFeatureLoaded(code));
            d.setFeatureSupported(code, true);
            d.setFeatureData(code, "data" + code);
            d.setFeatureDataMatched(code, code == 208);
        }
        assertTrue(d.isFeatureDataMatched(208) && !d.isFeatureDataMatched(211));

        d.clearFeatureData(216);
        assertNull(d.getFeatureData(216));
        assertTrue(d.isFeatureSupported(216));
        assertTrue(d.requestLoading(216));
        assertTrue(d.isFeatureLoaded(208));

        d.clearAllSupportedFlags();
        assertFalse(d.isFeatureSupported(208));
        assertEquals("data208", d.getFeatureData(208));
        d.clearAllFeaturesData();
        assertFalse(d.isFeatureLoaded(221) || d.isFeatureDataMatched(208));
        assertNull(d.getFeatureData(208));

        assertNull(d.getFeature(212)); // no entry for call waiting: clearing it does nothing
        d.clearFeatureData(212);
    }

    /** Copies are deep and equal to their source; a change anywhere tells them apart; null resets. */
    @Test
    public void copyAndCompare() throws Exception {
        BroadWorksAnywhereData any = parser.parseBroadWorksAnywhereServicesXmlResponse(seed("BroadWorksAnywhere"));
        BroadWorksAnywhereData anyCopy = new BroadWorksAnywhereData();
        LoaderData.copyFrom(anyCopy, any);
        assertTrue(LoaderData.equals(anyCopy, any));
        any.getLocations().get(1).setUseDiversionInhibitor(false);
        assertFalse(LoaderData.equals(anyCopy, any));
        LoaderData.copyFrom(anyCopy, null);
        assertTrue(LoaderData.equals(anyCopy, new BroadWorksAnywhereData()));

        BroadWorksMobilityData mob = parser.parseBroadWorksMobilityServicesXmlResponse(seed("BroadWorksMobility"));
        BroadWorksMobilityData mobCopy = new BroadWorksMobilityData();
        LoaderData.copyFrom(mobCopy, mob);
        assertTrue(LoaderData.equals(mobCopy, mob));
        mob.setHasAnswerConfirmation(!mob.hasAnswerConfirmation());
        assertFalse(LoaderData.equals(mobCopy, mob));
        LoaderData.copyFrom(mobCopy, null);
        assertTrue(LoaderData.equals(mobCopy, new BroadWorksMobilityData()));

        CallCenterData cc = parser.parseCallCenterServicesXmlResponse(seed("callcenter"));
        cc.setUnavailableCodesData(parser.parseCallCenterUnavailableCodeXmlResponse(
                new FileReader("stubs/xsi/data/group/SalesGroup/services/callcenter/unavailablecodes.xml")));
        CallCenterData ccCopy = new CallCenterData();
        LoaderData.copyFrom(ccCopy, cc);
        assertTrue(LoaderData.equals(ccCopy, cc));
        cc.getCallCenterQueues().get(2).setLogOffAllowed(true);
        assertFalse(LoaderData.equals(ccCopy, cc));
        LoaderData.copyFrom(cc, ccCopy);
        cc.getUnavailableCodesData().getUnavailableDesc().set(2, "Course");
        assertFalse(LoaderData.equals(ccCopy, cc));
        LoaderData.copyFrom(ccCopy, null);
        assertTrue(LoaderData.equals(ccCopy, new CallCenterData()));
        assertTrue(LoaderData.equals(new CallCenterUnavailableCodesData(), new CallCenterUnavailableCodesData()));

        SequentialRingData seq = parser.parseSequentialRingServicesXmlResponse(seed("SequentialRing"));
        SequentialRingData seqCopy = new SequentialRingData();
        LoaderData.copyFrom(seqCopy, seq);
        assertTrue(LoaderData.equals(seqCopy, seq));
        seq.getSeqRingLocations().get(1).setNumberOfRings(5);
        assertFalse(LoaderData.equals(seqCopy, seq));
        LoaderData.copyFrom(seq, seqCopy);
        seq.getSeqRingCriterias().get(1).setActive(true);
        assertFalse(LoaderData.equals(seqCopy, seq));
        LoaderData.copyFrom(seqCopy, null);
        assertTrue(LoaderData.equals(seqCopy, new SequentialRingData()));

        SimRingData sim = parser.parseSimRingServicesXmlResponse(seed("SimultaneousRingPersonal"));
        SimRingData simCopy = new SimRingData();
        LoaderData.copyFrom(simCopy, sim);
        assertTrue(LoaderData.equals(simCopy, sim));
        sim.getSimRingItems().get(1).setAddress("5550000000");
        assertFalse(LoaderData.equals(simCopy, sim));
        LoaderData.copyFrom(simCopy, null);
        assertTrue(LoaderData.equals(simCopy, new SimRingData()));

        BroadWorksVoiceMailData vm = parser.parseVoiceMessagingServiceRequest(seed("VoiceMessaging"));
        BroadWorksVoiceMailData vmCopy = new BroadWorksVoiceMailData();
        LoaderData.copyFrom(vmCopy, vm);
        assertTrue(LoaderData.equals(vmCopy, vm));
        vm.setVoiceMessageDeliveryEmailAddress("other@example.com");
        assertFalse(LoaderData.equals(vmCopy, vm));
        LoaderData.copyFrom(vmCopy, null);
        assertFalse(vmCopy.isActive());

        BroadWorksVoiceGreetingsData g = parser.parseVoiceGreetingsServiceRequest(seed("VoiceMessaging/Greetings"));
        BroadWorksVoiceGreetingsData gCopy = new BroadWorksVoiceGreetingsData();
        LoaderData.copyFrom(gCopy, g);
        assertTrue(LoaderData.equals(gCopy, g));
        g.setForwardAfterGreetingTelephone(null);
        assertFalse(LoaderData.equals(gCopy, g));
        LoaderData.copyFrom(gCopy, null);
        assertEquals(3, gCopy.getNbRingsBeforeGreetings());

        assertTrue(LoaderData.equals((SimRingData) null, null));
        assertFalse(LoaderData.equals(null, new SimRingData()));
        assertFalse(LoaderData.equals("a", null));
    }

    /** Does a feature reach this device's number (compared as phone numbers). */
    @Test
    public void isDataMatched() throws Exception {
        String me = "+1 (555) 987-0000";
        SimRingData sim = parser.parseSimRingServicesXmlResponse(seed("SimultaneousRingPersonal"));
        assertTrue(LoaderData.isDataMatched(sim, me));
        assertFalse(LoaderData.isDataMatched(sim, "5552220099") || LoaderData.isDataMatched(sim, ""));
        assertFalse(LoaderData.isDataMatched(new SimRingData(), me));
        SequentialRingData seq = parser.parseSequentialRingServicesXmlResponse(seed("SequentialRing"));
        assertTrue(LoaderData.isDataMatched(seq, me));
        assertFalse(LoaderData.isDataMatched(seq, null));

        // Anywhere: 5559870000 is active, 5552220002 is not; alert-all is on
        BroadWorksAnywhereData any = parser.parseBroadWorksAnywhereServicesXmlResponse(seed("BroadWorksAnywhere"));
        assertTrue(LoaderData.isDataMatched(any, me, true));
        assertFalse(LoaderData.isDataMatched(any, "5552220002", true));
        assertTrue(LoaderData.isDataMatched(any, "5552220002", false));
        any.setAlertAllLocations(false);
        assertFalse(LoaderData.isDataMatched(any, me, true));
        assertTrue(LoaderData.isDataMatched(any, me, false));

        BroadWorksMobilityData mob = parser.parseBroadWorksMobilityServicesXmlResponse(seed("BroadWorksMobility"));
        assertTrue(LoaderData.isDataMatched(mob, me));
        assertFalse(LoaderData.isDataMatched(mob, "5559870001"));
        mob.setPhonesToRing("MOBILE");
        assertTrue(LoaderData.isDataMatched(mob, me));
        mob.setPhonesToRing("Fixed");
        assertFalse(LoaderData.isDataMatched(mob, me));
        mob.setPhonesToRing("Both");
        mob.setActive(false);
        assertFalse(LoaderData.isDataMatched(mob, me));

        CallForwardData fwd = parser.parseCallForwardServicesXmlResponse(seed("CallForwardingNoAnswer"), 202);
        assertTrue(LoaderData.isDataMatched(fwd, me));
        assertFalse(LoaderData.isDataMatched(fwd, "5559870001"));
        fwd.setActive(false);
        assertFalse(LoaderData.isDataMatched(fwd, me));
    }
}
