package isdd;

import static org.junit.jupiter.api.Assertions.assertThrows;

import isdd.util.ISDException;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.function.Executable;

import com.sun.management.UnixOperatingSystemMXBean;

/**
 * Carrega as classes de isdd com outro isdd/isdapi.properties, para os casos que o arquivo da
 * biblioteca não tem. Os objetos e exceções desse class loader são usados por reflexão.
 */
public final class Configuracao {

    public interface Chamada {
        Object executa() throws Exception;
    }

    private Configuracao() {
    }

    public static ClassLoader com(String strConteudo) throws Exception {
        Path dir = Files.createTempDirectory("isdapi");
        Files.createDirectories(dir.resolve("isdd"));
        Files.writeString(dir.resolve("isdd/isdapi.properties"), strConteudo);
        URL classes = ISDException.class.getProtectionDomain().getCodeSource().getLocation();
        // The temporary directory comes first, so its isdd/isdapi.properties is found before the
        // library's. With the platform loader as parent, the application loader cannot supply isdd
        // classes, so this loader defines its own copies with fresh static state.
        return new URLClassLoader(new URL[] { dir.toUri().toURL(), classes }, ClassLoader.getPlatformClassLoader());
    }

    /** O código da ISDException que a chamada lança. */
    public static int codigo(Executable chamada) {
        return assertThrows(ISDException.class, chamada).getCodigoErro();
    }

    /** Executa a chamada por reflexão e devolve o código da ISDException que ela lança (sem exceção: AssertionError). */
    public static int codigoErro(Chamada chamada) throws Exception {
        // The exception belongs to the other loader's ISDException class, so it cannot be cast
        // here and is read by reflection.
        return (int) invoca(erro(chamada), "getCodigoErro");
    }

    public static Throwable erro(Chamada chamada) throws Exception {
        try {
            // Reflection wraps whatever the called method throws in InvocationTargetException, and
            // getCause unwraps it. Any other exception propagates unchanged.
            chamada.executa();
        } catch (InvocationTargetException e) {
            return e.getCause();
        }
        throw new AssertionError("nenhuma exceção");
    }

    public static Object invoca(Object obj, String strMetodo) throws Exception {
        return obj.getClass().getMethod(strMetodo).invoke(obj);
    }

    /** Descritores de arquivo abertos neste processo, sockets inclusive. */
    public static long descritoresAbertos() {
        // Where the bean is not a UnixOperatingSystemMXBean, this cast throws ClassCastException.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }
}
