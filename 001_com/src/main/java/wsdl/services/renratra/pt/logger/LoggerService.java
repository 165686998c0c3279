/*
 * Builds JAX-WS clients for the Logger web service. The static initializer resolves the WSDL
 * location once, when the class loads, and the no-argument constructor pairs it with the service
 * QName. The port getters then return a LoggerPortType proxy. The two-argument constructor lets a
 * caller supply its own WSDL and service name instead.
 */
package wsdl.services.renratra.pt.logger;

import com.renratra.utils.ws.config.EvoServicesWsdlLocation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "LoggerService", 
                  targetNamespace = "http://pt.renratra.services.wsdl/Logger") 
public class LoggerService extends Service {

    /**
     * Set once in the static initializer; stays null if the URL cannot be formed, and the
     * no-argument constructor passes that null on unchanged.
     */
    private final static URL LOGGERSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(LoggerService.class.getName());

    static { 
        URL url = null;
        try { 
            // The base is this class's package directory, so a relative configured name resolves
            // beside the class file, while an absolute URL string ignores the base.
            URL baseUrl= LoggerService.class.getResource(".");
            url = new URL(baseUrl, EvoServicesWsdlLocation.getLoggerWsdl() );
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: '" + EvoServicesWsdlLocation.getLoggerWsdl()+ "', retrying as a local file");
            logger.warning(e.getMessage());
        }
        LOGGERSERVICE_WSDL_LOCATION = url;
    } 

    public LoggerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public LoggerService() { 
        super(LOGGERSERVICE_WSDL_LOCATION, new QName("http://pt.renratra.services.wsdl/Logger", "LoggerService")); 
    } 


    /**
     *
     * @return
     *     returns LoggerPortType
     */
    @WebEndpoint(name = "LoggerPort")
    public LoggerPortType getLoggerPort() {
        // The namespace and local name must match a port of this service in the WSDL.
        return super.getPort(new QName("http://pt.renratra.services.wsdl/Logger", "LoggerPort"), LoggerPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns LoggerPortType
     */
    @WebEndpoint(name = "LoggerPort")
    public LoggerPortType getLoggerPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://pt.renratra.services.wsdl/Logger", "LoggerPort"), LoggerPortType.class, features);
    }

}
