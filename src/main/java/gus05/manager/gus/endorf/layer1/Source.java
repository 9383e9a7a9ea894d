package gus05.manager.gus.endorf.layer1;

/**
 * Marks an object that calls features on behalf of an entity; it is named by its toString.
 */
public interface Source
{
}
