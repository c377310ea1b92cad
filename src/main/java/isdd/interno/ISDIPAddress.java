package isdd.interno;

import isdd.util.ISDException;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Holds an IPv4 address in two forms: a packed int, with the first octet in the high byte, and its
 * dotted string.
 */
public class ISDIPAddress
{
  /*
  ** iptoString
  **   converte endereço IP em formato Inteiro para formato
  **   alfanumérico.
  **
  ** Parâmetros: int - endereco IP (em inteiro)
  ** Retorno: String com endereco IP
  */
  public static String iptoString(int ipI)
  {
    String ip="";
    for (int i=3;i>0;i--)
    {
      ip=ip + Integer.toString(((ipI >> ( i * 8)) & 0xFF))+".";
    }
    ip=ip + Integer.toString((ipI  & 0xFF));
    return ip;
  }
  
  /*
  ** iptoInt
  **   converte endereço IP em formato alfanumérico para formato
  **   Inteiro.
  **
  ** Parâmetros: String - endereco IP (alfanumérico)
  ** Retorno: int com endereco IP
  */
    public static int iptoInt(String ipS) throws ISDException
    {
        int ip = 0;
        try
        {
            StringTokenizer st = new StringTokenizer (ipS,".");
            for (int i=3;i>=0;i--)
            {

                int octeto = Integer.parseInt(st.nextToken());
                // Each part is one octet, 0 to 255.
                if (octeto < 0 || octeto > 255)
                {
                    throw new ISDException("","IPAddress.iptoInt()",43,0);
                }
                ip = ip + (octeto << (8 * i));
            }
            // An address with more than four parts is reported as code 43 too.
            if (st.hasMoreTokens())
            {
                throw new ISDException("","IPAddress.iptoInt()",43,0);
            }
            return ip;
        }
        catch (NumberFormatException e)
        {
            // A non-numeric octet is reported as ISD code 43.
            throw new ISDException("","IPAddress.iptoInt()",43,0);
        }
        catch (NoSuchElementException e)
        {
            // An address with fewer than four parts is also reported as code 43.
            throw new ISDException("","IPAddress.iptoInt()",43,0);
        }
    }

   private int m_ipInt;
   private String m_ipString;

   public ISDIPAddress(int ipInt)
   {
     m_ipInt=ipInt;
     m_ipString=iptoString(m_ipInt);
   }

   public ISDIPAddress(String ipString) throws ISDException
   {
     m_ipString=ipString;
     // Throws ISDException when the string cannot be parsed. In that case no object is created.
     m_ipInt=iptoInt(m_ipString);
   }

   public int toInt()
   {
     return m_ipInt;
   }

   public String toString()
   {
     return m_ipString;
   }

   public int getiIP()
   {
     return m_ipInt;
   }

   public String getstrIP()
   {
     return m_ipString;
   }

};
