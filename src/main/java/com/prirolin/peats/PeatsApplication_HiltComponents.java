/*
 * Declares the dependency-injection component tree with Dagger and Hilt. A singleton root sits at
 * the top, with an activity-retained child under it. Below that child are the activity, fragment,
 * view and ViewModel components, while a service component hangs directly off the root. A parent
 * learns of each child only through a small module whose subcomponents attribute names that child,
 * and that module also binds the child's Builder to the library's generic builder interface.
 * Runtime managers fetch those builders through entry-point interfaces on the parent, so a parent
 * instance must exist before its child can be built, and each child sees every binding of its
 * ancestors.
 */
package com.prirolin.peats;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.example.promptsound.PromptSoundViewModel_HiltModules;
import com.prirolin.peats.di.BluetoothMonitoringModule;
import com.prirolin.peats.di.CoroutineScopesModule;
import com.prirolin.peats.di.JankStatsModule;
import com.prirolin.peats.di.JieliBluetoothModule;
import com.prirolin.peats.di.OtaModule;
import com.prirolin.peats.di.OtaProvidesModule;
import com.prirolin.peats.v2.core.analytics.HiltWrapper_AnalyticsModule;
import com.prirolin.peats.v2.core.bluetooth.di.BluetoothModule;
import com.prirolin.peats.v2.core.bluetooth.di.SystemServiceModule;
import com.prirolin.peats.v2.core.data.di.CoroutinesModule;
import com.prirolin.peats.v2.core.data.di.HiltWrapper_DataModule;
import com.prirolin.peats.v2.core.database.di.HiltWrapper_DaosModule;
import com.prirolin.peats.v2.core.database.di.HiltWrapper_DatabaseModule;
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule;
import com.prirolin.peats.v2.core.doman.di.ResourceModule;
import com.prirolin.peats.v2.core.i18n.di.I18nRepositoryModule;
import com.prirolin.peats.v2.core.i18n.di.SouthChinaSeaNineDashLineCountryRepositoryModule;
import com.prirolin.peats.v2.core.maplocation.di.HiltWrapper_FlavoredBaiduKeyConfigModule;
import com.prirolin.peats.v2.core.maplocation.di.HiltWrapper_HeadphoneLocationModule;
import com.prirolin.peats.v2.core.network.di.DispatchersModule;
import com.prirolin.peats.v2.core.network.di.HiltWrapper_CoroutineScopesModule;
import com.prirolin.peats.v2.core.network.di.HiltWrapper_FlavoredNetworkModule;
import com.prirolin.peats.v2.core.network.di.HiltWrapper_NetworkModule;
import com.prirolin.peats.v2.core.notifications.HiltWrapper_NotificationsModule;
import com.prirolin.peats.v2.feature.account.AccountViewModel_HiltModules;
import com.prirolin.peats.v2.feature.account.AppGuideViewModel_HiltModules;
import com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel_HiltModules;
import com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel_HiltModules;
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel_HiltModules;
import com.prirolin.peats.v2.feature.devices.DevicesViewModel_HiltModules;
import com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel_HiltModules;
import com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.eq.EqualizerViewModel_HiltModules;
import com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel_HiltModules;
import com.prirolin.peats.v2.feature.eq.preset.PresetEqViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.DetailsViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.EQViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.ExploreViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.PlayViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager_HiltModules;
import com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel_HiltModules;
import com.prirolin.peats.v2.feature.home.HomeViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.AboutViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.MeViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.SettingsViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.UserGuideViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.UserInfoViewModel_HiltModules;
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel_HiltModules;
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel_HiltModules;
import com.prirolin.peats.v2.feature.product.CommentViewModel_HiltModules;
import com.prirolin.peats.v2.feature.product.HandBookViewModel_HiltModules;
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class PeatsApplication_HiltComponents {
  /**
   * Private and empty so the outer class is never instantiated; it only groups the nested
   * component and module types.
   */
  private PeatsApplication_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          BluetoothModule.class,
          com.prirolin.peats.v2.core.data.di.BluetoothModule.class,
          BluetoothMonitoringModule.class,
          CoroutineScopesModule.class,
          CoroutinesModule.class,
          DataStoreModule.class,
          DispatchersModule.class,
          HiltWrapper_AnalyticsModule.class,
          HiltWrapper_CoroutineScopesModule.class,
          HiltWrapper_DaosModule.class,
          HiltWrapper_DataModule.class,
          HiltWrapper_DatabaseModule.class,
          HiltWrapper_FlavoredBaiduKeyConfigModule.class,
          HiltWrapper_FlavoredNetworkModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_HeadphoneLocationModule.class,
          HiltWrapper_NetworkModule.class,
          HiltWrapper_NotificationsModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          I18nRepositoryModule.class,
          JieliBluetoothModule.class,
          OtaModule.class,
          OtaProvidesModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ResourceModule.class,
          SouthChinaSeaNineDashLineCountryRepositoryModule.class,
          SystemServiceModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements PeatsApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of the root that survives activity configuration changes. It carries each ViewModel's
   * KeyModule, while the matching BindsModule sits one level lower in ViewModelC, so a ViewModel
   * added to one list and not the other leaves the two sets out of step. ActivityCBuilderModule
   * and ViewModelCBuilderModule make ActivityC and ViewModelC its children, so both see its
   * bindings, including those from the lifecycle and saved-state wrapper modules.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.KeyModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AdaptiveEqResultViewModel_HiltModules.KeyModule.class,
          AdaptiveEqTestViewModel_HiltModules.KeyModule.class,
          AppGuideViewModel_HiltModules.KeyModule.class,
          CommentViewModel_HiltModules.KeyModule.class,
          ConnectionGuideScreenViewModel_HiltModules.KeyModule.class,
          CountdownManager_HiltModules.KeyModule.class,
          CustomEqViewModel_HiltModules.KeyModule.class,
          CustomGesturesViewModel_HiltModules.KeyModule.class,
          CustomerServiceViewModel_HiltModules.KeyModule.class,
          DetailsViewModel_HiltModules.KeyModule.class,
          DeviceInfoViewModel_HiltModules.KeyModule.class,
          DevicesViewModel_HiltModules.KeyModule.class,
          DualDeviceViewModel_HiltModules.KeyModule.class,
          EQViewModel_HiltModules.KeyModule.class,
          EmailServiceViewModel_HiltModules.KeyModule.class,
          EqualizerViewModel_HiltModules.KeyModule.class,
          ExploreViewModel_HiltModules.KeyModule.class,
          FeedbackViewModel_HiltModules.KeyModule.class,
          FindHeadphoneViewModel_HiltModules.KeyModule.class,
          HandBookViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MeViewModel_HiltModules.KeyModule.class,
          OnlineServiceViewModel_HiltModules.KeyModule.class,
          OtaUpgradeViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          PlayViewModel_HiltModules.KeyModule.class,
          PresetEqViewModel_HiltModules.KeyModule.class,
          PromptSoundViewModel_HiltModules.KeyModule.class,
          ScanAddNewDeviceViewModel_HiltModules.KeyModule.class,
          SealDetectionViewModel_HiltModules.KeyModule.class,
          SelectProductScreenViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SocialMediaViewModel_HiltModules.KeyModule.class,
          UserGuideViewModel_HiltModules.KeyModule.class,
          UserInfoViewModel_HiltModules.KeyModule.class,
          WhiteNoiseViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Builder that the retained-component manager obtains through the root's entry point;
    // extending ActivityRetainedComponentBuilder lets ActivityRetainedCBuilderModule hand it out
    // under that generic type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * ViewModel-level child of ActivityRetainedC, holding each ViewModel's BindsModule together with
   * the factory module. ViewModelFactoriesEntryPoint is how the ViewModel factory reaches those
   * bindings. Because it is a sibling of ActivityC rather than its child, bindings from
   * activity-level modules such as JankStatsModule are not visible to ViewModels.
   */
  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.BindsModule.class,
          AccountViewModel_HiltModules.BindsModule.class,
          AdaptiveEqResultViewModel_HiltModules.BindsModule.class,
          AdaptiveEqTestViewModel_HiltModules.BindsModule.class,
          AppGuideViewModel_HiltModules.BindsModule.class,
          CommentViewModel_HiltModules.BindsModule.class,
          ConnectionGuideScreenViewModel_HiltModules.BindsModule.class,
          CountdownManager_HiltModules.BindsModule.class,
          CustomEqViewModel_HiltModules.BindsModule.class,
          CustomGesturesViewModel_HiltModules.BindsModule.class,
          CustomerServiceViewModel_HiltModules.BindsModule.class,
          DetailsViewModel_HiltModules.BindsModule.class,
          DeviceInfoViewModel_HiltModules.BindsModule.class,
          DevicesViewModel_HiltModules.BindsModule.class,
          DualDeviceViewModel_HiltModules.BindsModule.class,
          EQViewModel_HiltModules.BindsModule.class,
          EmailServiceViewModel_HiltModules.BindsModule.class,
          EqualizerViewModel_HiltModules.BindsModule.class,
          ExploreViewModel_HiltModules.BindsModule.class,
          FeedbackViewModel_HiltModules.BindsModule.class,
          FindHeadphoneViewModel_HiltModules.BindsModule.class,
          HandBookViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MeViewModel_HiltModules.BindsModule.class,
          OnlineServiceViewModel_HiltModules.BindsModule.class,
          OtaUpgradeViewModel_HiltModules.BindsModule.class,
          PlayViewModel_HiltModules.BindsModule.class,
          PresetEqViewModel_HiltModules.BindsModule.class,
          PromptSoundViewModel_HiltModules.BindsModule.class,
          ScanAddNewDeviceViewModel_HiltModules.BindsModule.class,
          SealDetectionViewModel_HiltModules.BindsModule.class,
          SelectProductScreenViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SocialMediaViewModel_HiltModules.BindsModule.class,
          UserGuideViewModel_HiltModules.BindsModule.class,
          UserInfoViewModel_HiltModules.BindsModule.class,
          WhiteNoiseViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule, which only ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level child of ActivityRetainedC. It injects MainActivity through
   * MainActivity_GeneratedInjector and supplies the default ViewModel factories. Through
   * FragmentCBuilderModule and ViewCBuilderModule it parents both FragmentC and ViewC, so the
   * JankStatsModule bindings installed here reach fragments and views.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          JankStatsModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Obtained through ActivityComponentManager's entry point on ActivityRetainedC, which is why
    // the retained component must be built before any activity component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-level child of ActivityC. Its only module makes ViewWithFragmentC its child, and its
   * entry points expose the default ViewModel factories and that child's builder.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule; FragmentComponentManager
     * reaches it through ActivityC's entry point.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View component parented directly by ActivityC and installing no modules, so it sees
   * activity-level and higher bindings but none from FragmentC.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule, installed in ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * View component parented by FragmentC instead of ActivityC, so views created within a fragment
   * can also reach fragment bindings; it adds no modules of its own.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Exposed as ViewWithFragmentComponentBuilder through ViewWithFragmentCBuilderModule, which
     * only FragmentC installs.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service component attached directly to the root, so services see singleton bindings but
   * nothing from the retained, activity, fragment, view or ViewModel levels.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule; ServiceComponentManager reads it
     * through the root's entry point.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets FragmentComponentManager ask for FragmentComponentBuilder without knowing the concrete
     * FragmentC type.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Same aliasing for the activity-parented view component; ViewWithFragmentC is reached through
     * a different module and generic type.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Gives the ViewModel factory machinery the ViewModelC builder under the generic
     * ViewModelComponentBuilder type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Lets ActivityComponentManager obtain the ActivityC builder as a plain
     * ActivityComponentBuilder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Installed in the root, so the root can hand out the retained-component builder through its
     * entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Also installed in the root; it makes ServiceC a sibling of ActivityRetainedC rather than a
     * descendant.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
