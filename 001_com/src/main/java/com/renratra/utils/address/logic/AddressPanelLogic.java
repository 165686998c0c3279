/*
 * Drives a cascading address picker in which districts, concelhos, localidades, streets and postal
 * codes are each narrowed by the choice above them. Once a postal code is entered, they are also
 * narrowed by that code. One instance is cached per owner Component, and getPanel must run before
 * any search, filter or getter, since they all go through the panel it builds. Searches store
 * provider results in the last* arrays and push them to the panel; the filter methods only
 * re-filter those stored arrays by text.
 */
package com.renratra.utils.address.logic;

import com.renratra.utils.address.provider.AddressDataProvider;
import com.renratra.utils.address.ui.AddressPanel;
import com.renratra.utils.data.IDObject;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Icon;

public class AddressPanelLogic
{
  // Instancia cache para normalizar
  private static final HashMap<Component, AddressPanelLogic> INSTANCES = new HashMap<Component, AddressPanelLogic>();
  /**
   * INSTANCES is keyed by owner, and nothing in this class removes its entries, so each owner
   * keeps its logic and panel for as long as the map holds it.
   */
  private static final Object LOCK = new Object();
  
  private final Component owner;
	private final AddressDataProvider provider;
	private AddressPanel panel;
	/**
	 * Set for the span of a search's provider lookups; while it is true, every other search call
	 * skips straight to updateEnables.
	 */
	private boolean processingEvent = false;
  
	// Vetores de informacao atualmente disponiveis
	private String lastCp4;
	/**
	 * These are the postal code parts of the last searchByCodigoPostal call, reused by the other
	 * searches to narrow their results. The arrays below are the unfiltered sources for the filter
	 * methods.
	 */
	private String lastCp3;
	private IDObject[] lastDistritos;
	private IDObject[] lastConcelhos;
	private IDObject[] lastLocalidades;
	private IDObject[] lastRuas;
	private IDObject[] lastCodigosPostais;
	
	private AddressPanelLogic(Component owner) throws Exception
	{
    this.owner = owner;
		// If getProvider throws, getInstance throws too and nothing is cached for that owner,
		// because the put only runs after construction succeeds.
		this.provider = AddressDataProvider.getProvider();
	}
  
  public static AddressPanelLogic getInstance(Component owner) throws Exception
  {
    // The check and the put share LOCK so concurrent first calls for one owner build a single
    // instance; HashMap also accepts a null owner as a key.
    synchronized (LOCK)
    {
      if (!INSTANCES.containsKey(owner))
        INSTANCES.put(owner, new AddressPanelLogic(owner));
    }
    return INSTANCES.get(owner);    
  }
  
  public Component getOwner()
  {
    return this.owner;
  }
	
	/**
	 * The panel is built only once, so findIcon matters only on the first call; later calls just
	 * refresh the enables.
	 */
	public AddressPanel getPanel(Icon findIcon) throws Exception
	{
		if(this.panel == null)
		{
			this.panel = new AddressPanel(this, findIcon);
			this.lastDistritos = provider.getAllDistritos();
			this.panel.setDistritos(this.lastDistritos);
		}
    this.panel.updateEnables();
		return this.panel;
	}
	
	/**
	 * Selection getters read straight from the panel and throw NullPointerException if getPanel
	 * has not been called.
	 */
	public IDObject getDistrito()
	{
		return this.panel.getDistrito();
	}
	
	public IDObject getConcelho()
	{
		return this.panel.getConcelho();
	}
	
	public IDObject getLocalidade()
	{
		return this.panel.getLocalidade();
	}
	
	public IDObject getRua()
	{
		return this.panel.getRua();
	}
	
	public IDObject getCodigoPostal()
	{
		return this.panel.getCodigoPostal();
	}
	
	public void searchByCodigoPostal(String cp4, String cp3) throws Exception
	{
		if(!this.processingEvent)
		{
			this.processingEvent = true;
			try
			{
				// Obtem o cp4 e 3
				this.lastCp4 = cp4;
				this.lastCp3 = cp3;
				if(cp4 != null && cp4.length() > 0)
				{					
					// Each level is fetched only while every level above returned exactly one
					// entry. With one district and two concelhos, localidades, streets and postal
					// codes all get empty arrays.
					boolean single = true;
					
					// Preenche o distrito
					this.lastDistritos = provider.getDistritosByCodigoPostal(cp4, cp3);
					this.panel.setDistritos(this.lastDistritos);
					single = this.lastDistritos.length == 1;
					
					// Preenche o concelho
					this.lastConcelhos = single?provider.getConcelhosByCodigoPostal(cp4, cp3):new IDObject[0];
					this.panel.setConcelhos(this.lastConcelhos);
					single &= this.lastConcelhos.length == 1;
					
					// Preenche a localidade
					this.lastLocalidades = single?provider.getLocalidadesByCodigoPostal(cp4, cp3):new IDObject[0];
					this.panel.setLocalidades(this.lastLocalidades);
					single &= this.lastLocalidades.length == 1;
					
					// Preenche a rua
					this.lastRuas = single?provider.getRuasByCodigoPostal(cp4, cp3):new IDObject[0];
					this.panel.setRuas(this.lastRuas);
					single &= this.lastRuas.length == 1;
					
					// Preenche o codigo postal
					this.lastCodigosPostais = single?provider.getCodigosPostaisByCodigoPostal(cp4, cp3):new IDObject[0];
					this.panel.setCodigosPostais(this.lastCodigosPostais);
					
					// Preenche a localidade com a do codigo postal
					String lc = provider.getLocalidadeCodigoPostalByCodigosPostais(cp4, cp3);
					this.panel.setLocalidadeCodigoPostal(lc);
				}
				else
				{
					
					// Preenche o distrito
					this.lastDistritos = provider.getAllDistritos();
					// A blank cp4 resets the form to all districts with every lower level empty.
					this.panel.setDistritos(this.lastDistritos);
					
					// Preenche o concelho
					this.lastConcelhos = new IDObject[0];
					this.panel.setConcelhos(this.lastConcelhos);
					
					// Preenche a localidade
					this.lastLocalidades = new IDObject[0];
					this.panel.setLocalidades(this.lastLocalidades);
					
					// Preenche a rua
					this.lastRuas = new IDObject[0];
					this.panel.setRuas(this.lastRuas);
					
					// Preenche o codigo postal
					this.lastCodigosPostais = new IDObject[0];
					this.panel.setCodigosPostais(this.lastCodigosPostais);
					
					// Preenche a localidade com a do codigo postal
					this.panel.setLocalidadeCodigoPostal("");
				}				
			}
			finally
			{
				// Cleared in finally so a provider exception does not block all later searches.
				this.processingEvent = false;
			}
		}
    // Runs even when the search was skipped.
    this.panel.updateEnables();
	}
	
	public void searchByDistrito(Integer distrito) throws Exception
	{
		if(!this.processingEvent)
		{
			this.processingEvent = true;
			try
			{
				// Preenche o concelho
				if(distrito != null)
				{
					this.lastConcelhos = provider.getConcelhosByDistrito(distrito);
					// When a postal code is known, the district's concelhos are intersected with
					// that code's: {A, B, C} against {B, D} leaves {B}.
					if(this.lastCp4 != null && this.lastCp4.length() > 0)
						this.lastConcelhos = this.filterArray(this.lastConcelhos, provider.getConcelhosByCodigoPostal(this.lastCp4, this.lastCp3));
				}
				else
					this.lastConcelhos = new IDObject[0];
			}
			finally
			{
				this.processingEvent = false;
			}
			// Pushed only when the lookup ran and did not throw; lower lists such as localidades
			// keep their old content here.
			this.panel.setConcelhos(this.lastConcelhos);
		}
    this.panel.updateEnables();
	}
	
	public void searchByConcelho(Integer concelho) throws Exception
	{
		if(!this.processingEvent)
		{
			this.processingEvent = true;
			try
			{
				// Preenche a localidade
				if(concelho != null)
				{
					// Same pattern one level down: concelho gives localidades, narrowed by the
					// remembered postal code, and streets and postal codes follow it in the next
					// two searches.
					this.lastLocalidades = provider.getLocalidadesByConcelho(concelho);
					if(this.lastCp4 != null && this.lastCp4.length() > 0)
						this.lastLocalidades = this.filterArray(this.lastLocalidades, provider.getLocalidadesByCodigoPostal(this.lastCp4, this.lastCp3));
				}
				else
					this.lastLocalidades = new IDObject[0];
			}
			finally
			{
				this.processingEvent = false;
			}
			this.panel.setLocalidades(this.lastLocalidades);
		}
    this.panel.updateEnables();
	}
	
	public void searchByLocalidade(Integer localidade) throws Exception
	{
		if(!this.processingEvent)
		{
			this.processingEvent = true;
			try
			{
				// Preenche a rua
				if(localidade != null)
				{
					this.lastRuas = provider.getRuasByLocalidade(localidade);
					if(this.lastCp4 != null && this.lastCp4.length() > 0)
						this.lastRuas = this.filterArray(this.lastRuas, provider.getRuasByCodigoPostal(this.lastCp4, this.lastCp3));
				}
				else
					this.lastRuas = new IDObject[0];
			}
			finally
			{
				this.processingEvent = false;
			}
			this.panel.setRuas(this.lastRuas);
		}
    this.panel.updateEnables();
	}
	
	public void searchByRua(Integer rua) throws Exception
	{
		if(!this.processingEvent)
		{
			this.processingEvent = true;
			try
			{
				// Preenche o codigo postal
				if(rua != null)
				{
					this.lastCodigosPostais = provider.getCodigosPostaisByRua(rua);
					if(this.lastCp4 != null && this.lastCp4.length() > 0)
						this.lastCodigosPostais = this.filterArray(this.lastCodigosPostais, provider.getCodigosPostaisByCodigoPostal(this.lastCp4, this.lastCp3));
				}
				else
					this.lastCodigosPostais = new IDObject[0];
			}
			finally
			{
				this.processingEvent = false;
			}
			this.panel.setCodigosPostais(this.lastCodigosPostais);
		}
    this.panel.updateEnables();
	}
	
	public void filterDistritos(String filtro)
	{
		// Filtering always starts from the stored array, so successive filters replace each other
		// rather than compound, and the stored arrays stay unchanged.
		this.panel.setDistritos(this.applyRegexFilterToArray(this.lastDistritos, filtro));
    this.panel.updateEnables();
	}
	
	public void filterConcelhos(String filtro)
	{
		this.panel.setConcelhos(this.applyRegexFilterToArray(this.lastConcelhos, filtro));
    this.panel.updateEnables();
	}
  
	public void filterLocalidades(String filtro)
	{
		this.panel.setLocalidades(this.applyRegexFilterToArray(this.lastLocalidades, filtro));
    this.panel.updateEnables();
	}
	
	public void filterRuas(String filtro)
	{
		this.panel.setRuas(this.applyRegexFilterToArray(this.lastRuas, filtro));
    this.panel.updateEnables();
	}
	
	/**
	 * Keeps entries of array that equal some entry of filtro, in array's order and with its
	 * duplicates; matching relies on IDObject equality through Vector.contains.
	 */
	private IDObject[] filterArray(IDObject[] array, IDObject[] filtro) 
	{
		Vector<IDObject> valid = new Vector<IDObject>();
		
		valid.addAll(Arrays.asList(filtro));
		
		Vector<IDObject> list = new Vector<IDObject>();
		for(IDObject o : array)
			if(valid.contains(o))
				list.add(o);
		
		return list.toArray(new IDObject[list.size()]);
	}
	
	private IDObject[] applyRegexFilterToArray(IDObject[] array, String filtro)
	{
		// Se o vetor contiver algum coisa entao trabalhamos no filtro.
		// Caso nao haja valores devolve-se um vetor vazio.
		if(array != null && array.length != 0)
		{
			// Cada palavra do filtro e procurada de forma literal, por ordem
      String[] split = filtro.split(" ");
      // Each word must appear in order, ignoring case: "ab cd" becomes .*\Qab\E.*\Qcd\E.* and
      // matches "xAByCD" but not "cdab"; an empty filter matches everything and a null one throws.
      String re = ".*";
      for (int n = 0; n < split.length; n++)
        re += Pattern.quote(split[n]) + ".*";

      Pattern pat = Pattern.compile(re, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      Vector<IDObject> filtrado = new Vector<IDObject>();
			for(int n = 0; n < array.length; n++)
      {
        if(pat.matcher(array[n].toString()).matches())
          filtrado.add(array[n]);
      }
			return filtrado.toArray(new IDObject[filtrado.size()]);
		}
		
		// Null or empty source arrays yield a new empty array without reading the filter.
		return new IDObject[]{};
	}
}
