/*
 * Fills the routing builder field of a MapDirections from a provider. injectMembers takes one
 * builder from the provider and passes it to the static helper, which writes the package-visible
 * field directly.
 */
package at.talvenex.poi.map;

import com.directions.route.Routing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapDirections_MembersInjector implements MembersInjector<MapDirections> {
    private final Provider<Routing.Builder> mRoutingBuilderProvider;

    public MapDirections_MembersInjector(Provider<Routing.Builder> mRoutingBuilderProvider) {
        this.mRoutingBuilderProvider = mRoutingBuilderProvider;
    }

    public static MembersInjector<MapDirections> create(Provider<Routing.Builder> mRoutingBuilderProvider) {
        return new MapDirections_MembersInjector(mRoutingBuilderProvider);
    }

    @Override
    public void injectMembers(MapDirections instance) {
        // The provider is asked again on every call, so whether instances share one builder
        // depends on how the provider is scoped.
        injectMRoutingBuilder(instance, mRoutingBuilderProvider.get());
    }

    public static void injectMRoutingBuilder(MapDirections instance, Routing.Builder mRoutingBuilder) {
        instance.mRoutingBuilder = mRoutingBuilder;
    }
}
