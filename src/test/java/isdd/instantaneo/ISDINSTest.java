/*
 * Integration tests for the instant-transaction API. Most run against the substitute ISD server,
 * which is started once before all tests. Two tests open their own loopback sockets instead, to
 * drive a failing server and a length header that arrives in pieces. Each test checks either
 * results or the numeric code of the ISDException thrown. Some tests load the library through a
 * separate class loader with their own properties file and then reach it only by reflection.
 */
package isdd.instantaneo;

import static isdd.Configuracao.codigo;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdd.Configuracao;
import isdd.interno.ISDTCP;
import isdd.util.ISDInfoServidor;
import isdd.util.ISDStatus;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.ServidorISD;

class ISDINSTest {

    @BeforeAll
    static void iniciaServidor() throws Exception {
        ServidorISD.iniciar();
    }

    @Test
    void criaObjetoEValidaParametros() throws Exception {
        // Both factory forms accept the seven-character name APLJAVA, and the second form accepts
        // 32 as its extra argument.
        ISDINSFactory.criarObjeto("APLJAVA");
        ISDINSFactory.criarObjeto("APLJAVA", 32);
        // An empty name gives 38 and the nine-character NOMELONGO gives 40, so the length limit
        // falls at seven or eight characters. An extra argument of 5 gives 42.
        assertEquals(38, codigo(() -> ISDINSFactory.criarObjeto("")));
        assertEquals(40, codigo(() -> ISDINSFactory.criarObjeto("NOMELONGO")));
        assertEquals(42, codigo(() -> ISDINSFactory.criarObjeto("APLJAVA", 5)));
        IISDINS objIns = ISDINSFactory.criarObjeto("APLJAVA");
        // A null remote application gives 38. The five-character TRX12 gives 40 while TRX1 is
        // accepted elsewhere, and the eleven-character location LOCAL_LONGO also gives 40.
        assertEquals(38, codigo(() -> objIns.conectarTransacao(null)));
        assertEquals(40, codigo(() -> objIns.conectarTransacao("TRX12")));
        assertEquals(40, codigo(() -> objIns.conectarTransacao("TRX1", "LOCAL_LONGO")));
        // With SRV_INS set to UNIX, criarObjeto fails with 7. The call goes through a fresh class
        // loader, so the properties file used by the other tests is not replaced.
        assertEquals(7, Configuracao.codigoErro(() -> Configuracao.com("SRV_INS=UNIX\n")
                .loadClass("isdd.instantaneo.ISDINSFactory").getMethod("criarObjeto", String.class).invoke(null, "APL")));
    }

    @Test
    void consultaStatus() throws Exception {
        IISDINS objIns = ISDINSFactory.criarObjeto("APLJAVA", 6);
        ISDStatus objStatus = objIns.consultarStatus();
        // The substitute server is expected to report 1 for both line and service status.
        assertEquals(1, objStatus.getStatusLinha());
        assertEquals(1, objStatus.getStatusServico());
        // AGENCIA1 is a location the substitute server answers for. AGENCIA9 gives 47, while an
        // over-long location gives 40 instead.
        assertEquals(1, objIns.consultarStatus("AGENCIA1").getStatusLinha());
        assertEquals(47, codigo(() -> objIns.consultarStatus("AGENCIA9")));
        assertEquals(40, codigo(() -> objIns.consultarStatus("LOCAL_LONGO")));
    }

    /**
     * Checks that failed status queries leave no sockets open. Each of five calls must fail with
     * 261, and the open descriptor count must grow by fewer than five.
     */
    @Test
    void consultaQueFalhaFechaOSocket() throws Exception {
        // um servidor ISD que fecha cada conexão sem responder
        try (ServerSocket servidor = new ServerSocket(17016, 50, InetAddress.getLoopbackAddress())) {
            // accept takes each connection and closes it at once. The loop ends when
            // try-with-resources closes the ServerSocket, which makes accept throw an IOException
            // that serves as the end signal.
            Thread fecha = new Thread(() -> {
                try {
                    while (true) {
                        servidor.accept().close();
                    }
                } catch (IOException fim) {
                }
            });
            // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
            fecha.setDaemon(true);
            fecha.start();
            // Points the library at localhost port 17016, the closing server above, through a
            // class loader of its own.
            ClassLoader cl = Configuracao.com("SRV_INS=WINDOWS\nISDSERV_DEFAULT=localhost\nPORT_ISDSERV_DEFAULT=17016\nDepartamentCode=1\n");
            Object objIns = cl.loadClass("isdd.instantaneo.ISDINSFactory").getMethod("criarObjeto", String.class).invoke(null, "APL");
            // The method is looked up on the IISDINS interface loaded by cl. The factory's result
            // is an instance of that loader's classes, not of the test's own IISDINS.
            Method consulta = cl.loadClass("isdd.instantaneo.IISDINS").getMethod("consultarStatus");
            long lAntes = Configuracao.descritoresAbertos();
            for (int i = 0; i < 5; i++) {
                assertEquals(261, Configuracao.codigoErro(() -> consulta.invoke(objIns)));
            }
            // If every failed call leaked one socket, the count would grow by five and this
            // assertion would fail. The margin of four leaves room for descriptors opened
            // elsewhere in the process.
            assertTrue(Configuracao.descritoresAbertos() - lAntes < 5);
        }
    }

    /**
     * Drives ISDTCP directly. The four bytes 0,0,0,3 arrive in two writes 300 ms apart, and read
     * as a big-endian int they give 3, the length of abc. receber must still return exactly abc,
     * so it has to wait for the rest of the header instead of acting on the first partial read.
     */
    @Test
    void recebeTamanhoQueChegaEmPartes() throws Exception {
        try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The client connects before accept is called, and the backlog of 1 holds the pending
            // connection until accept takes it.
            ISDTCP objTcp = new ISDTCP("127.0.0.1", servidor.getLocalPort());
            Socket socket = servidor.accept();
            // The writer runs on its own thread, so the test thread can block in receber while the
            // second half of the header is still on its way.
            new Thread(() -> {
                try {
                    socket.getOutputStream().write(new byte[] { 0, 0 });
                    Thread.sleep(300);
                    socket.getOutputStream().write(new byte[] { 0, 3, 'a', 'b', 'c' });
                } catch (Exception e) {
                }
            }).start();
            assertArrayEquals(new byte[] { 'a', 'b', 'c' }, objTcp.receber(5));
            objTcp.desconectar();
            socket.close();
        }
    }

    @Test
    void conectaTransmiteERecebe() throws Exception {
        // Round trip through the substitute server, which sends back what it receives.
        // consultarDadosDisponiveis goes from 0 to 1 after a transmitir, and both EBCDIC text and
        // raw bytes come back unchanged.
        IISDINSConexao objConexao = ISDINSFactory.criarObjeto("APLJAVA").conectarTransacao("TRX1", "AGENCIA1");
        ISDInfoServidor objInfo = objConexao.consultarInfoServidor();
        assertTrue(objInfo.getTimeoutRede() > 0 && objInfo.getTimeoutHost() > 0);
        assertEquals(32000, objInfo.getTamMaxMensagem());
        assertEquals(0, objConexao.consultarDadosDisponiveis());
        objConexao.transmitir("PRIMEIRA".getBytes("Cp037"));
        assertEquals(1, objConexao.consultarDadosDisponiveis());
        assertEquals("PRIMEIRA", new String(objConexao.receber(), "Cp037"));
        objConexao.transmitir(new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, objConexao.receber());
        // 32000 is the maximum message size reported above, so 32001 bytes fail with 21. A null
        // buffer fails with 38.
        assertEquals(21, codigo(() -> objConexao.transmitir(new byte[32001])));
        assertEquals(38, codigo(() -> objConexao.transmitir(null)));
        objConexao.desconectarTransacao();
        // After desconectarTransacao, both directions fail with 14. An unknown location already
        // fails with 47 when connecting.
        assertEquals(14, codigo(() -> objConexao.transmitir(new byte[1])));
        assertEquals(14, codigo(objConexao::receber));
        assertEquals(47, codigo(() -> ISDINSFactory.criarObjeto("APLJAVA").conectarTransacao("TRX1", "AGENCIA9")));
    }

    @Test
    void usaTransacaoRoteadoraDoCICS() throws Exception {
        IISDINSConexao objConexao = ISDINSFactory.criarObjeto("APLJAVA").conectarTransacao("TRX2");
        // The header and device values are padded with spaces to three characters: H2 becomes "H2
        // " and 7 becomes "7  ". Four characters, or an empty string, fail with -21. The starting
        // header H01 matches the IdHeaderCICS value that ISDApiTest reads from configuration.
        assertEquals("H01", objConexao.getIdHeader());
        objConexao.setIdHeader("H2");
        assertEquals("H2 ", objConexao.getIdHeader());
        objConexao.setPerifericoRoteadorCICS("7");
        assertEquals("7  ", objConexao.getPerifericoRoteadorCICS());
        assertEquals(-21, codigo(() -> objConexao.setIdHeader("H234")));
        assertEquals(-21, codigo(() -> objConexao.setPerifericoRoteadorCICS("")));
        objConexao.transmitirRoteadorCICS("PEDIDO".getBytes("Cp037"));
        ISDINSRoteadorCICS objResposta = objConexao.receberRoteadorCICS();
        // The routed reply carries transaction return code 0 and echoes the payload that was sent.
        assertEquals(0, objResposta.getCodRetornoTransacao());
        assertEquals("PEDIDO", new String(objResposta.getBufferRx(), "Cp037"));
        objConexao.desconectarTransacao();
    }
}
