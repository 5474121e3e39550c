/*
 * Static holder for the assistance component. Each call to buildWith replaces the stored
 * component, and getComponent returns null until the first build.
 */
package at.talvenex.baseassistance;

public class AssistanceModuleSubApp
{
	private static AssistanceModuleComponent sComponent;

	protected AssistanceModuleSubApp()
	{
	}

	public static AssistanceModuleComponent buildWith(AssistanceModule module)
	{
		sComponent = DaggerAssistanceModuleComponent.builder().assistanceModule(module).build();
		return sComponent;
	}

	public static AssistanceModuleComponent getComponent()
	{
		return sComponent;
	}

}
