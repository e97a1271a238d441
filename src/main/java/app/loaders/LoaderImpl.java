package app.loaders;

import app.loading.ModelLoader;
import app.resources.Resource;
import app.targets.Target;

/** A ModelLoader whose loads produce a Resource for a target. */
public interface LoaderImpl extends ModelLoader {
    Resource create(Target target, Target request);
}
