/*
 * Exposes the JSON web endpoints under /fichasclinicas, with login state kept in the HTTP session
 * under WebServicesConst.USER_SESSION_STORE_VAR. doLogin stores the user there, checkLogin reads
 * it and doLogout removes it. The data endpoints pass the session user, which is null when no one
 * is logged in, along with their parameters to FichasClinicasLogic, whose response they return
 * unchanged. doLogin and checkLogin also return the active record types, read directly from the
 * defaultProvider. getViews walks the app's HTML folder with DirectoryFileUtils and returns the
 * joined files compressed.
 */
package shst.medicina.fichasclinicas.webservices.jaxrs;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Field;
import com.googlecode.htmlcompressor.compressor.HtmlCompressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import pt.renratra.data.ProviderSpringBean;

import shst.medicina.fichasclinicas.beans.EvoMessageBean;
import shst.medicina.fichasclinicas.beans.EvoMessageTypeBean;
import shst.medicina.fichasclinicas.beans.EvoResponseBean;
import shst.medicina.fichasclinicas.beans.FichaBDDataBean;
import shst.medicina.fichasclinicas.beans.FichaExchangeBean;
import shst.medicina.fichasclinicas.beans.TrabalhadorResumeBean;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcTipoFichaBeanData;
import shst.medicina.fichasclinicas.beans.shst.EmpresasBeanData;
import shst.medicina.fichasclinicas.beans.shst.EstabelecimentosBeanData;
import shst.medicina.fichasclinicas.beans.shst.TrabalhadoresBeanData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcTipoFichaData;
import shst.medicina.fichasclinicas.logic.FichasClinicasLogic;
import shst.medicina.fichasclinicas.webservices.WebServicesConst;

@Path("/fichasclinicas")
public class FichasClinicasImpl   {
	
	/**
	 * Used here only to list record types in doLogin and checkLogin.
	 */
	@Autowired(required=true)
    @Qualifier("defaultProvider")
    ProviderSpringBean fichasProvidersBean;
	
	@Autowired(required=true)
    @Qualifier("siprpProvider")
    ProviderSpringBean siprpProvidersBean;
	
	/**
	 * Every data endpoint delegates its work and its response bean to this bean.
	 */
	@Autowired(required=true)
	FichasClinicasLogic fichasClinicasLogic;
	
    /**
     * A missing filter parameter arrives as an empty string, not null.
     */
    @GET
    @Path("/getEmpresas")
    @Produces("application/json")
    public EvoResponseBean<List<EmpresasBeanData>> getEmpresas(
			@Context HttpServletRequest req, 
			@DefaultValue("") @QueryParam("filter") String filter) {
        
    	EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
    	return fichasClinicasLogic.getEmpresas(user, filter);
    }

    /**
     * empresaID is 0 when the parameter is absent.
     */
    @GET
    @Path("/getEstabelecimentos")
    @Produces("application/json")
    public EvoResponseBean<List<EstabelecimentosBeanData>> getEstabelecimentos(
			@Context HttpServletRequest req,
			@DefaultValue("0") @QueryParam("empresaID") int empresaID,
			@DefaultValue("") @QueryParam("filter") String filter) {
        
    	EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
    	return fichasClinicasLogic.getEstabelecimentos(user, empresaID, filter);
    }

    /**
     * estabelecimentoID is 0 when absent, and filter is an empty string.
     */
    @GET
    @Path("/getTrabalhadores")
    @Produces("application/json")
    public EvoResponseBean<List<TrabalhadoresBeanData>> getTrabalhadores(
			@Context HttpServletRequest req,
			@DefaultValue("0") @QueryParam("estabelecimentoID") int estabelecimentoID,
			@DefaultValue("") @QueryParam("filter") String filter) {
        
    	EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
    	return fichasClinicasLogic.getTrabalhadores(user, estabelecimentoID, filter);
    }

    

    /**
     * fichaID is 0 when absent.
     */
    @GET
    @Path("/getFicha")
    @Produces("application/json")
    public EvoResponseBean<FichaExchangeBean> getFicha(
			@Context HttpServletRequest req,
			@DefaultValue("0") @QueryParam("fichaID") int fichaID) {
        
    	EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
    	return fichasClinicasLogic.getFicha(user, fichaID);
    }

    /**
     * The JSON body is bound to a FichaExchangeBean and handed to the logic's saveFicha with the
     * session user.
     */
    @POST
    @Path("/sendFicha")
    @Produces("application/json")
    @Consumes("application/json")
    public EvoResponseBean<FichaExchangeBean> sendFicha(
			@Context HttpServletRequest req,
			FichaExchangeBean ficha) {
        
    	EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
    	return fichasClinicasLogic.saveFicha(user, ficha);
    	
    }
    
    /**
     * Reads the "user" and "pass" keys from the JSON body and looks up an active user with those
     * credentials. On a match, it records the login time, saves the user, starts a fresh session
     * holding the user, and returns the username and record types. The result is always reported
     * in the EvoResponseBean, never through the HTTP status.
     */
    @POST
    @Path("/doLogin")
    @Produces("application/json")
    @Consumes("application/json")
    public Response doLogin(
			@Context HttpServletRequest req,
			Map<String, Object> auth) {
        String login = (String)auth.get("user");
        String pass = (String)auth.get("pass");

        EvoResponseBean rsp = new EvoResponseBean();
        EvoMessageBean mb = new EvoMessageBean();
        rsp.addMessage(mb);
        EvoUsrUserData user = null;

        try {
            user = UsersDataProvider.getProvider().loadUserByUsernamePasswordActive(login, pass, null);

            // A null user means no active user matched, and the reply carries a SECURITYEXCEPTION
            // message.
            if (user != null) {
                user.setLast_login(new Timestamp(System.currentTimeMillis()));
                user.save();

                // Invalidating any earlier session and creating a new one gives the logged-in user
                // a new session id instead of the one used before login.
                javax.servlet.http.HttpSession oldSession = req.getSession(false);
                if (oldSession != null) {
                    oldSession.invalidate();
                }
                req.getSession(true).setAttribute(WebServicesConst.USER_SESSION_STORE_VAR, user);

                Map<String, Object> loginData = new HashMap<String, Object>();
                loginData.put("username", user.getName());

                // Record types with no deleted_stamp, sorted by descricao, each reduced to an id
                // and descricao map. checkLogin builds the same list.
                List<FcTipoFichaData> tiposFicha = fichasProvidersBean.getENTITY_PROVIDER().listLoad(FcTipoFichaData.class, new Field("deleted_stamp").isEqual(null), new String[]{"descricao"}, null);
                List<FcTipoFichaBeanData> tiposFichaBeans = new LinkedList<FcTipoFichaBeanData>();
                
                for (FcTipoFichaData tipoFicha : tiposFicha) {
                    FcTipoFichaBeanData tipoFichaBean = new FcTipoFichaBeanData();
                    tipoFichaBean.setMapData(tipoFicha.getPropertiesValues(new String[]{"id","descricao"}));
                    tiposFichaBeans.add(tipoFichaBean);
                }
                loginData.put("tipoFichas",tiposFichaBeans);

                rsp.setData(loginData);
                rsp.setSuccess(true);
                mb.setType(EvoMessageTypeBean.INFO);
                mb.setMessageData("login com sucesso");

            } else {

                rsp.setData(false);
                rsp.setSuccess(false);
                mb.setType(EvoMessageTypeBean.SECURITYEXCEPTION);
                mb.setMessageData(
                        "utilizador e/ou password inválidos"
                );
            }
        } catch (Exception ex) {
            // Any failure in lookup, save or listing lands here; if it comes after the session was
            // replaced, the user is already stored in it.
            rsp.setData(false);
            rsp.setSuccess(false);
            mb.setType(EvoMessageTypeBean.ERROR);
            mb.setMessageData(
                "Erro no processo de validação do login!"
            );
            ErrorLogger.logException(ex, Level.SEVERE);
            
        }
        // Status is 200 for success, bad credentials and errors alike.
        return Response.status(200).entity(rsp).build();

    }

   
    @GET
    @Path("/checkLogin")
    @Produces("application/json")
    
    public Response checkLogin( @Context HttpServletRequest req) {

        EvoResponseBean rsp = new EvoResponseBean();
        EvoMessageBean mb = new EvoMessageBean();
        rsp.addMessage(mb);

        if (req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR) != null) {
            try {
                EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);

                Map<String, Object> loginData = new HashMap<String, Object>();
                loginData.put("username", user.getName());

                // Same record-type list as in doLogin.
                List<FcTipoFichaData> tiposFicha = fichasProvidersBean.getENTITY_PROVIDER().listLoad(FcTipoFichaData.class, new Field("deleted_stamp").isEqual(null), new String[]{"descricao"}, null);
                List<FcTipoFichaBeanData> tiposFichaBeans = new LinkedList<FcTipoFichaBeanData>();
                
                for (FcTipoFichaData tipoFicha : tiposFicha) {
                    FcTipoFichaBeanData tipoFichaBean = new FcTipoFichaBeanData();
                    tipoFichaBean.setMapData(tipoFicha.getPropertiesValues(new String[]{"id","descricao"}));
                    tiposFichaBeans.add(tipoFichaBean);
                }
                loginData.put("tipoFichas",tiposFichaBeans);
                rsp.setData(loginData);
                rsp.setSuccess(true);
                mb.setType(EvoMessageTypeBean.INFO);
                mb.setMessageData(
                        "sessão activa"
                );
            } catch (Exception ex) {
                rsp.setData(false);
                rsp.setSuccess(false);
                mb.setType(EvoMessageTypeBean.ERROR);
                mb.setMessageData(
                    "Erro no processo de validação do login!"
                );
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        } else {
            rsp.setData(false);
            rsp.setSuccess(false);
            mb.setType(EvoMessageTypeBean.SECURITYEXCEPTION);
            mb.setMessageData(
                "sem sessão ou sessão expirada"
            );
        }

        return Response.status(200).entity(rsp).build();
    }

   
    @POST
    @Path("/doLogout")
    @Produces("application/json")
    
    public Response doLogout(@Context HttpServletRequest req) {
        EvoResponseBean rsp = new EvoResponseBean();
        EvoMessageBean mb = new EvoMessageBean();
        rsp.addMessage(mb);

        req.getSession().removeAttribute(WebServicesConst.USER_SESSION_STORE_VAR);

        rsp.setData(true);
        rsp.setSuccess(true);
        mb.setType(EvoMessageTypeBean.INFO);
        mb.setMessageData(
                "logout com sucesso"
        );

        return Response.status(200).entity(rsp).build();
    }

    @GET
	@Path("/getResumoTrabalhador")
	@Produces("application/json")
	public EvoResponseBean<TrabalhadorResumeBean> getResumoTrabalhador(@Context HttpServletRequest req, @DefaultValue("0") @QueryParam("trabalhadorID") int trabalhadorID) 
	{
		EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
		
    	return fichasClinicasLogic.loadTrabalhadorResume(user, trabalhadorID);
	}
    
    @GET
    @Path("/getDadosFichaFromBD")
    @Produces("application/json")
    public EvoResponseBean<FichaBDDataBean> getDadosFichaFromBD(
    		@Context HttpServletRequest req,
			@QueryParam("tipoFichaID") Integer tipoFichaID) {
        
    	EvoUsrUserData user = (EvoUsrUserData) req.getSession().getAttribute(WebServicesConst.USER_SESSION_STORE_VAR);
    	return fichasClinicasLogic.getDadosFichaFromBD(user, tipoFichaID);
    }
    
    // Concatenates every .html view under /static/html/app and returns it compressed
    @GET
    @Path("/getViews")
    @Produces("text/html")
    public Response getViews(@Context HttpServletRequest req) {
    	
    	// On any exception the response still has status 200 and carries html as it stood: empty
    	// if reading failed, uncompressed if compression failed.
    	String html = "";
    	try {
	    	DirectoryFileUtils dff = new DirectoryFileUtils();

			// Maps the web path to a filesystem folder inside the deployed application.
			String basePath = req.getRealPath("/static/html/app");

			File baseFolder = new File(basePath);

			// Collects the text of every .html file found at any depth under the folder.
			List<String> foundFiles = dff.getFilesContents(baseFolder, ".html");
			
			// Files are joined in the order the walk visits them, which follows File.listFiles and
			// is not guaranteed to be sorted.
			for (int i=0; i<foundFiles.size(); i++) {
				html = html + foundFiles.get(i);
			}
			
			HtmlCompressor compressor = new HtmlCompressor();
			
	        html = compressor.compress(html);
    	} catch (Exception e) {
			
		}
    	
    	return Response.status(200).entity(html).build();
	}
    
    /**
     * Walks a directory tree recursively, adding each matching file's text to one list held by the
     * instance. A new instance is created for each getViews call, so results do not carry over
     * between requests.
     */
    public class DirectoryFileUtils {

		/**
		 * Shared by every recursive call; each level adds to it and returns this same list.
		 */
		private List<String> fileContents = new ArrayList<String>();
		private String content;
		private Scanner scanner;

		public List<String> getFilesContents(File file, String extension) throws FileNotFoundException {
		
			// Only regular files whose names end with the extension are read; other files are
			// ignored.
			if (file.isFile() && file.getName().endsWith(extension)) {

				scanner = new Scanner(new File(file.getAbsoluteFile().toString()));
				
				try {
					// The \Z delimiter makes next() return the whole file as one token. An empty
					// file throws here, and that exception ends the walk.
					content = scanner.useDelimiter("\\Z").next();
				} finally {
					scanner.close();
				}
				
				fileContents.add(content);
				
			} else if (file.isDirectory()) {

				// listFiles returns null when the folder cannot be listed; that folder is then
				// skipped after the message is printed.
				File[] listOfFiles = file.listFiles();

				if (listOfFiles != null) {

					for (int i = 0; i < listOfFiles.length; i++) {
						getFilesContents(listOfFiles[i], extension);
					}

				} else {
					System.out.println("[ACCESS DENIED]");
				}
			}
			
			// Returns the shared list, which holds everything gathered so far at every level of
			// the walk.
			return fileContents;
		}
	}
    
    
    
}
