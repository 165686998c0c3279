/*
 * Keeps one shared registry that links models, views and controllers into EvoMVC triples, so that
 * any part can be found from another. createMVC checks that neither the view nor the controller is
 * registered yet, records the triple in three hash maps, makes the controller a listener of both
 * view and model, and then calls init on model, controller and view. A model may belong to several
 * triples, but a view or a controller belongs to only one. The getters find the triple through the
 * view or the controller and return another part of it, or null when nothing is registered.
 */
package com.renratra.mvc;

import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.mvc.model.EvoModelInterface;
import com.renratra.mvc.view.EvoViewInterface;
import com.renratra.ui.component.EvoComponentStash;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each {@link EvoMVC} is registered in this class.
 * Only one instance of each {@link EvoMVC} is possible. It means no duplicities and no lost registrations.
 *
 */
public class EvoMVCManager
{

    /**
     * A model may be shared, so its entry is a list of triples kept in creation order; views and
     * controllers map to a single triple.
     */
    private final Map<EvoModelInterface<?>, List<EvoMVC<?, ?, ?>>> mvcForModel = new HashMap<>();
    private final Map<EvoViewInterface<?, ?>, EvoMVC<?, ?, ?>> mvcForView = new HashMap<>();
    private final Map<EvoControllerInterface<?>, EvoMVC<?, ?, ?>> mvcForController = new HashMap<>();

    private static EvoMVCManager instance;

    private EvoMVCManager() {}

    /**
     * The instance is created on first use; synchronized so that concurrent first calls get the
     * same instance.
     */
    public static synchronized EvoMVCManager getInstance()
    {
        if (instance == null)
        {
            instance = new EvoMVCManager();
        }
        return instance;
    }

    /**
     * Returns null for a null view or for a view never passed to createMVC; the lookup uses the
     * view's equals and hashCode.
     */
    public EvoControllerInterface<?> getController(EvoViewInterface<?, ?> view)
    {
        EvoControllerInterface<?> result = null;
        if (view != null)
        {
            EvoMVC<?, ?, ?> mvc = mvcForView.get(view);
            result = mvc == null ? null : mvc.getController();
        }
        return result;
    }

    public EvoViewInterface<?, ?> getView(EvoControllerInterface<?> controller)
    {
        EvoViewInterface<?, ?> result = null;
        if (controller != null)
        {
            EvoMVC<?, ?, ?> mvc = mvcForController.get(controller);
            result = mvc == null ? null : mvc.getView();
        }
        return result;
    }

    public <DATA_OBJECT_CLASS> EvoModelInterface<DATA_OBJECT_CLASS> getModel(EvoControllerInterface<DATA_OBJECT_CLASS> controller)
    {
        EvoModelInterface<DATA_OBJECT_CLASS> result = null;
        if (controller != null)
        {
            // The unchecked cast holds because createMVC types the model and controller of a
            // triple with the same DATA_OBJECT_CLASS.
            EvoMVC<DATA_OBJECT_CLASS, ?, ?> mvc = (EvoMVC<DATA_OBJECT_CLASS, ?, ?>) mvcForController.get(controller);
            result = mvc == null ? null : mvc.getModel();
        }
        return result;
    }

    public <DATA_OBJECT_CLASS, UI_CLASS, STASH_CLASS extends EvoComponentStash<?>> EvoMVC<DATA_OBJECT_CLASS, UI_CLASS, STASH_CLASS> createMVC(EvoModelInterface<DATA_OBJECT_CLASS> model, EvoViewInterface<UI_CLASS, STASH_CLASS> view, EvoControllerInterface<DATA_OBJECT_CLASS> controller)
    {
        EvoMVC<DATA_OBJECT_CLASS, UI_CLASS, STASH_CLASS> result = null;

        if (model != null && view != null && controller != null)
        {
            // The new list is stored in the map only after the duplicate checks below pass, so a
            // rejected call leaves no empty entry behind.
            List<EvoMVC<?, ?, ?>> mvcListForModel = mvcForModel.get(model);
            if (mvcListForModel == null)
            {
                mvcListForModel = new LinkedList<>();
            }
            EvoMVC<?, ?, ?> mvcInstanceForView = mvcForView.get(view);
            EvoMVC<?, ?, ?> mvcInstanceForController = mvcForController.get(controller);
            // Both checks run before any map is changed, so a thrown exception leaves the registry
            // as it was; reusing a model is allowed.
            if (mvcInstanceForView != null)
            {
                throw new IllegalArgumentException("'VIEW' instance already registered for MVC: " + mvcInstanceForView);
            }
            else if (mvcInstanceForController != null)
            {
                throw new IllegalArgumentException("'CONTROLLER' instance already registered for MVC: " + mvcInstanceForController);
            }
            result = new EvoMVC<>(model, view, controller);
            mvcListForModel.add(result);
            mvcForModel.put(model, mvcListForModel);
            mvcForView.put(view, result);
            mvcForController.put(controller, result);

            // The controller becomes a listener of both sides, so it hears about changes from the
            // view and from the model.
            view.addListener(controller);
            model.addListener(controller);

            // The init calls run after the triple is in the maps, so code inside them can already
            // reach its partners through this manager.
            model.init();
            controller.init();
            view.init();

        }
        else
        {
            // Any null argument throws, so a call that returns always returns a triple and never
            // null.
            throw new IllegalArgumentException("Null argument");
        }

        return result;

    }

}
