/*
 * Drives the telnet client against a ServerSocket on a free local port that acts as the host.
 * setUp wires a Monitor and a VTEmulator through a NullTerminal that writes a transcript file. The
 * first test checks option negotiation, incoming text, typed input and the host's disconnect byte
 * by byte. The second checks that a refused connection still ends the session. Monitor records the
 * lines it is handed and counts stopMonitor calls, and its latch lets a test wait for the end.
 */
package com.emc.clariion.utility1.telnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.emc.clariion.collectors.switchTelnet.NullTerminal;
import com.emc.clariion.collectors.switchTelnet.TelnetMonitor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The telnet client as the switch collectors use it (Telnet, VTEmulator and the collectors'
 * NullTerminal) against a small telnet server in the test.
 */
public class TelnetTest {

    /**
     * Telnet command codes from the telnet protocol standard: interpret-as-command, the option
     * verbs, and subnegotiation begin and end.
     */
    private static final int IAC = 255, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;
    /**
     * Telnet option codes for echo, terminal type and window size.
     */
    private static final int ECHO = 1, TTYPE = 24, NAWS = 31;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServerSocket server;
    private Monitor monitor;
    private File transcript;
    private VTEmulator emu;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back with getLocalPort.
        server = new ServerSocket(0);
        monitor = new Monitor();
        transcript = tmp.newFile("session.txt");
        emu = new VTEmulator(new VTMapper(), new VTTranslator());
        // The NullTerminal is not kept in a field; the tests observe it only through the monitor,
        // the transcript and the emulator.
        new NullTerminal(monitor, transcript.getPath(), emu);
    }

    @After
    public void tearDown() throws Exception {
        // The second test has already closed the server, and a second close of a ServerSocket has
        // no effect.
        server.close();
    }

    @Test
    public void agreesToWhatAVtTerminalNeedsAndHandsTheHostsTextToTheTerminal() throws Exception {
        Telnet telnet = new Telnet(emu);
        telnet.connect("127.0.0.1", server.getLocalPort());
        try (Socket host = server.accept()) {
            OutputStream out = host.getOutputStream();
            DataInputStream in = new DataInputStream(host.getInputStream());
            // The host offers ECHO twice, asks for TTYPE and NAWS, then sends a TTYPE
            // subnegotiation whose 1 asks for the type.
            out.write(bytes(IAC, WILL, ECHO, IAC, DO, TTYPE, IAC, DO, NAWS, IAC, WILL, ECHO,
                IAC, SB, TTYPE, 1, IAC, SE));
            out.flush();
            // echo and the terminal type agreed once (the repeated WILL ECHO is not answered),
            // the window size refused, the type told
            byte[] answers = new byte[20];
            // 20 bytes: DO ECHO, WILL TTYPE and WONT NAWS are 3 each, IAC SB TTYPE 0 is 4, "VT100"
            // is 5 and IAC SE is 2; the 0 answers with the type.
            in.readFully(answers);
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            expected.write(bytes(IAC, DO, ECHO, IAC, WILL, TTYPE, IAC, WONT, NAWS, IAC, SB, TTYPE, 0));
            expected.write("VT100".getBytes(StandardCharsets.US_ASCII));
            expected.write(bytes(IAC, SE));
            assertArrayEquals(expected.toByteArray(), answers);

            // text with a colour sequence
            out.write("Fabric OS\r\n\u001b[1;32mlab-switch login:".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // The prompt has no line end yet but still arrives as the second line, and the escape
            // sequence before it is dropped.
            assertEquals("lab-switch login:", monitor.next());
            assertEquals("Fabric OS", monitor.lines.get(0));

            // A typed "\n" goes out as "\r\n", so 7 bytes are read.
            emu.send("admin\n");
            byte[] typed = new byte[7];
            in.readFully(typed);
            assertEquals("admin\r\n", new String(typed, StandardCharsets.US_ASCII));
            // a data byte 0xFF goes out doubled
            telnet.send("\u00ff");
            assertArrayEquals(bytes(IAC, IAC), new byte[] { in.readByte(), in.readByte() });
        }
        // the host went away: the terminal is told once, its transcript holds the text without the
        // colour sequence
        assertTrue(monitor.stopped.await(5, TimeUnit.SECONDS));
        // disconnect is called after the host has already closed, and the stop count stays at 1.
        telnet.disconnect();
        assertEquals(1, monitor.stops);
        assertEquals("Fabric OS" + System.lineSeparator() + "lab-switch login:",
            new String(Files.readAllBytes(transcript.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void aConnectionThatCannotBeMadeEndsTheSession() throws Exception {
        int port = server.getLocalPort();
        // Closing the listener first makes the connection attempt fail on a known-free port.
        server.close();
        new Telnet(emu).connect("127.0.0.1", port);
        assertTrue(monitor.stopped.await(5, TimeUnit.SECONDS));
        assertEquals(1, monitor.stops);
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Values 128 to 255 narrow to the same bit pattern, so 255 becomes the byte 0xFF.
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** Takes the lines the terminal hands on, as the switch state machines do. */
    private static class Monitor implements TelnetMonitor {
        /**
         * Guarded by the monitor's own lock; setLine appends and next reads under it.
         */
        final List<String> lines = new ArrayList<String>();
        final CountDownLatch stopped = new CountDownLatch(1);
        volatile int stops = 0;

        public synchronized void setLine(String line) {
            // Empty lines are ignored and wake no waiter.
            if (line.length() > 0) {
                lines.add(line);
                notifyAll();
            }
        }

        /** The last line handed on, once there are at least two. */
        synchronized String next() throws InterruptedException {
            // next waits at most 5 s in 100 ms steps, then returns the last line whatever the
            // count.
            long end = System.currentTimeMillis() + 5000;
            while (lines.size() < 2 && System.currentTimeMillis() < end) {
                wait(100);
            }
            return lines.get(lines.size() - 1);
        }

        public String getLine() {
            return null;
        }

        public void startMonitor() {
        }

        public boolean isRunning() {
            // Running until the first stop is counted.
            return stops == 0;
        }

        public void stopMonitor() {
            stops++;
            // The latch opens on the first stop; stops counts every call, so a test can check that
            // the session was stopped exactly once.
            stopped.countDown();
        }
    }
}
